/*
 * Swaps one content_frame between HomeFragment at first launch and a new MainFragment for each
 * opened path, and puts each of those on the back stack. Before inflating, it applies the stored
 * theme. On every creation it bookmarks the standard folders that exist. Fragments reach shared
 * pieces through it: the preferences, the app bar wrapper, the FAB, the colour pair, the storage
 * volumes and the root-mode flag.
 */
package com.syvonia.filemanager.ui.activities;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.syvonia.file.manager.R;
import com.syvonia.filemanager.adapters.data.StorageDirectoryParcelable;
import com.syvonia.filemanager.application.AppConfig;
import com.syvonia.filemanager.ui.fragments.HomeFragment;
import com.syvonia.filemanager.ui.fragments.MainFragment;
import com.syvonia.filemanager.ui.theme.AppTheme;
import com.syvonia.filemanager.utils.DataUtils;
import com.syvonia.filemanager.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Hosts Home and the folder listings in content_frame, under an app bar and above a FAB.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Environment folder names looked up under the primary storage; each one found becomes a
     * {name, path} bookmark.
     */
    private static final String[] STANDARD_FOLDERS = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_DOWNLOADS,
            Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_PICTURES};

    /**
     * Static, so one value is shared by every instance and outlives activity recreation for the
     * life of the process.
     */
    public static int currentTab = 0;

    private SharedPreferences prefs;
    private AppBar appbar;
    private FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // DARK and BLACK get light text on a dark window, as Home's white storage texts expect.
        if (getAppTheme() != AppTheme.LIGHT) {
            // setTheme has to run before super.onCreate and setContentView so that the inflated
            // views pick up the dark style.
            setTheme(R.style.AppTheme_Dark);
        }
        super.onCreate(savedInstanceState);
        // BLACK differs from DARK only in the window background, which is painted pure black after
        // the dark theme is set.
        if (getAppTheme() == AppTheme.BLACK) {
            getWindow().setBackgroundDrawableResource(android.R.color.black);
        }
        setContentView(R.layout.activity_main);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // AppBar's methods call findViewById on this activity, so they only work after
        // setContentView.
        appbar = new AppBar();
        fab = findViewById(R.id.fab);
        // Runs on each creation, rotation included; containsBooks prevents duplicates because
        // DataUtils is one object for the whole process.
        addStandardBookmarks();
        // Only on first creation: on a restart the FragmentManager restores the shown fragment and
        // the back stack itself, and a replace here would drop them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment()).commit();
        }
    }

    /**
     * Bookmarks the standard folders of the primary storage that exist, each once.
     */
    private void addStandardBookmarks() {
        DataUtils dataUtils = DataUtils.getInstance();
        for (String name : STANDARD_FOLDERS) {
            File folder = new File(Environment.getExternalStorageDirectory(), name);
            String[] book = {name, folder.getPath()};
            // Example: if DCIM exists, {"DCIM", primary path + "/DCIM"} is added once;
            // Arrays.equals matches both the name and the path.
            if (folder.isDirectory() && dataUtils.containsBooks(book) == -1) {
                dataUtils.addBook(book);
            }
        }
    }

    public AppTheme getAppTheme() {
        return AppConfig.getInstance().getUtilsProvider().getAppTheme();
    }

    public FloatingActionButton getFAB() {
        return fab;
    }

    public AppBar getAppbar() {
        return appbar;
    }

    public ColorPreference getCurrentColorPreference() {
        // Builds a new pair from resources on every call; nothing is cached.
        return new ColorPreference(Utils.getColor(this, R.color.colorPrimary),
                Utils.getColor(this, R.color.colorPrimarySecondTab));
    }

    public void updateViews(ColorDrawable colorDrawable) {
        appbar.getAppbarLayout().setBackground(colorDrawable);
    }

    /**
     * The primary shared storage, the root of each removable volume, and "otg:/" while a USB
     * device is attached.
     */
    public ArrayList<StorageDirectoryParcelable> getStorageDirectories() {
        ArrayList<StorageDirectoryParcelable> volumes = new ArrayList<>();
        volumes.add(new StorageDirectoryParcelable(Environment.getExternalStorageDirectory().getPath(),
                "Internal Storage", R.drawable.ic_icon_internal_storage));
        // getExternalFilesDirs gives this app's folder on each shared volume, the primary first
        // and null for a volume that isn't mounted; index 0 is skipped because the primary was
        // added above.
        File[] appDirs = getExternalFilesDirs(null);
        for (int i = 1; i < appDirs.length; i++) {
            if (appDirs[i] != null) {
                String path = appDirs[i].getPath();
                if (path.contains("/Android/")) {
                    // Cut at "/Android/" to get the volume root, e.g.
                    // "/storage/XXXX-XXXX/Android/data/pkg/files" becomes "/storage/XXXX-XXXX",
                    // which is named "XXXX-XXXX".
                    path = path.substring(0, path.indexOf("/Android/"));
                }
                volumes.add(new StorageDirectoryParcelable(path, new File(path).getName(),
                        R.drawable.ic_icon_internal_storage));
            }
        }
        UsbManager usbManager = (UsbManager) getSystemService(USB_SERVICE);
        // Any attached USB device, of whatever kind, adds the entry.
        if (usbManager != null && !usbManager.getDeviceList().isEmpty()) {
            volumes.add(new StorageDirectoryParcelable("otg:/", "OTG", R.drawable.ic_usb_white_24dp));
        }
        return volumes;
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Home's switches, on when unset.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, true);
    }

    public boolean isRootExplorer() {
        return prefs.getBoolean("rootmode", false);
    }

    public MainFragment getCurrentMainFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Null while content_frame holds Home or nothing, so callers must check before using the
        // result.
        return fragment instanceof MainFragment ? (MainFragment) fragment : null;
    }

    public void goToMain(String path) {
        MainFragment mainFragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(MainFragment.KEY_PATH, path);
        mainFragment.setArguments(args);
        // Each call pushes a new fragment on the back stack, so back returns to the previous
        // listing or to Home.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mainFragment)
                .addToBackStack(null).commit();
    }

    /**
     * Thin wrapper whose methods look up the views on each call instead of holding them.
     */
    public class AppBar {

        public AppBarLayout getAppbarLayout() {
            return findViewById(R.id.appbar);
        }

        public void setTitle(String title) {
            // Relies on setSupportActionBar in onCreate having run; before that the action bar is
            // null.
            getSupportActionBar().setTitle(title);
        }

        public View getBottomBar() {
            return findViewById(R.id.bottom_bar);
        }
    }

    /**
     * Colours for the first and second tab, filled from colorPrimary and colorPrimarySecondTab by
     * getCurrentColorPreference.
     */
    public static class ColorPreference {

        public final int primaryFirstTab;
        public final int primarySecondTab;

        ColorPreference(int primaryFirstTab, int primarySecondTab) {
            this.primaryFirstTab = primaryFirstTab;
            this.primarySecondTab = primarySecondTab;
        }
    }
}
