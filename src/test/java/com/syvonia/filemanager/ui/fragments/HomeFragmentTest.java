/*
 * Robolectric tests of the Home screen in MainActivity: its title, menu and app bar, and the phone
 * and SD card storage figures. They also cover the order of the tiles and the premium banner.
 * setUp clears DataUtils' singleton so each test's app builds its own. start() and tiles() are
 * package helpers that the other fragment tests use to reach Home's tiles. StatFs figures come
 * from ShadowStatFs, and the SD card test adds a second storage volume through the
 * ShadowCardContext shadow.
 */
package com.syvonia.filemanager.ui.fragments;

import static com.syvonia.filemanager.AppTestSupport.idle;
import static com.syvonia.filemanager.AppTestSupport.tap;
import static com.syvonia.filemanager.AppTestSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvonia.file.manager.R;
import com.syvonia.filemanager.AppTestSupport;
import com.syvonia.filemanager.ui.activities.MainActivity;
import com.syvonia.filemanager.ui.activities.PremiumActivity;
import com.syvonia.filemanager.utils.DataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class HomeFragmentTest {

    /**
     * A device with a removable card: its app folder comes second, as Android lists volumes.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowCardContext extends ShadowContextImpl {
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            // The first entry keeps the normal app folder. The second lies under card(), the
            // folder the SD card row is expected to open.
            return new File[]{getExternalFilesDir(type), new File(card(), "Android/data/files")};
        }
    }

    static File card() {
        // The card sits beside external storage, not inside it, so its files stay apart from
        // internal storage.
        return new File(Environment.getExternalStorageDirectory().getParentFile(), "card");
    }

    @Before
    public void setUp() {
        AppTestSupport.reset(DataUtils.class, "instance");
    }

    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static RecyclerView tiles(MainActivity main) {
        return main.findViewById(R.id.recyclerView);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithTitleMenuAndAppBarColour() {
        MainActivity main = start();
        assertEquals("File Explorer", main.getSupportActionBar().getTitle());
        assertTrue(main.getFAB().getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, main.getAppbar().getBottomBar().getVisibility());
        assertNotNull(shadowOf(main).getOptionsMenu().findItem(R.id.settings_menu));
        assertEquals(ContextCompat.getColor(main, R.color.colorPrimary),
                ((ColorDrawable) main.getAppbar().getAppbarLayout().getBackground()).getColor());
    }

    @Test
    public void phoneCardShowsFiguresOnEveryResume() {
        // Arguments are path, total blocks, free and available blocks, at 4 KB a block. 25
        // available blocks give 100 KB, the 75 used give 300 KB, and 75 of 100 gives progress 75.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 25, 25);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("Used: 300 KB", text(main, R.id.tvPhoneUsed));
        assertEquals("Available: 100 KB", text(main, R.id.tvPhoneAvailable));
        assertEquals(75, ((ProgressBar) main.findViewById(R.id.progressBarPhone)).getProgress());

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 50);
        // Pausing and resuming recomputes the figures: 50 available blocks now give 200 KB and
        // progress 50.
        controller.pause().resume();
        assertEquals("Available: 200 KB", text(main, R.id.tvPhoneAvailable));
        assertEquals(50, ((ProgressBar) main.findViewById(R.id.progressBarPhone)).getProgress());

        View sdCard = main.findViewById(R.id.layout_sdcard);
        // With a single volume the SD row is invisible and has zero height, so it takes no space.
        assertEquals(View.INVISIBLE, sdCard.getVisibility());
        assertEquals(0, sdCard.getLayoutParams().height);
    }

    @Test
    @Config(shadows = ShadowCardContext.class)
    public void secondVolumeShowsSdCardRowThatOpensIt() {
        File card = card();
        new File(card, "Songs").mkdirs();
        // 75 available blocks of 100 give 300 KB available, 25 used blocks give 100 KB used, and
        // progress is 25.
        ShadowStatFs.registerStats(card, 100, 75, 75);
        MainActivity main = start();
        View sdCard = main.findViewById(R.id.layout_sdcard);
        assertEquals(View.VISIBLE, sdCard.getVisibility());
        assertEquals("Used: 100 KB", text(main, R.id.tvCardUsed));
        assertEquals("Available: 300 KB", text(main, R.id.tvCardAvailable));
        assertEquals(25, ((ProgressBar) main.findViewById(R.id.progressBarCard)).getProgress());
        // The card's folder name also appears as a tile.
        assertTrue(titles(tiles(main)).contains(card.getName()));

        sdCard.performClick();
        idle();
        assertEquals(card.getName(), main.getSupportActionBar().getTitle());
        // Opening the card shows its contents, whose only entry is Songs.
        assertEquals(Arrays.asList("Songs"), titles((RecyclerView) main.getCurrentMainFragment().getView()));
    }

    @Test
    public void tilesComeInOrder() {
        // Folders are created out of order, and "Other" is one that Home does not list. The
        // expected tiles show the known folders sorted by name.
        for (String folder : new String[]{"Pictures", "DCIM", "Music", "Download", "Movies", "Other"}) {
            new File(Environment.getExternalStorageDirectory(), folder).mkdirs();
        }
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 1, 2, 0, 0, 0, "maker", "stick", "1",
                new UsbConfiguration[0], "serial", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "serial";
                    }
                });
        UsbManager usbManager = (UsbManager) AppTestSupport.app().getSystemService(Context.USB_SERVICE);
        // Attaching a USB device with permission granted adds the OTG tile after Internal Storage.
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);

        assertEquals(Arrays.asList("Internal Storage", "OTG", "DCIM", "Download", "Movies", "Music", "Pictures",
                "Quick access", "Recent files", "Images", "Videos", "Audio", "Documents", "APKs",
                "FTP Server", "App Manager", "Settings"), titles(tiles(start())));

        // With both sections switched off, only storage, OTG and the tool tiles remain.
        PreferenceManager.getDefaultSharedPreferences(AppTestSupport.app()).edit()
                .putBoolean("sidebar_folders_enable", false).putBoolean("sidebar_quickaccess_enable", false).commit();
        assertEquals(Arrays.asList("Internal Storage", "OTG", "FTP Server", "App Manager", "Settings"),
                titles(tiles(start())));
    }

    @Test
    public void premiumBannerOpensPremium() {
        MainActivity main = start();
        main.findViewById(R.id.layout_premium).performClick();
        assertEquals(PremiumActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The banner finishes Main as it starts Premium.
        assertTrue(main.isFinishing());
    }
}
