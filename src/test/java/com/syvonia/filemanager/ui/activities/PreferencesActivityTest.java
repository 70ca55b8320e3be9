/*
 * Robolectric tests that reach Settings from Home and check that the choices made there come back
 * into Home and the splash. Each test seeds or clears default SharedPreferences, starts
 * MainActivity and taps Settings. It then builds PreferencesActivity from the intent Main
 * recorded, because Robolectric records started activities instead of launching them. The helpers
 * work on the framework PreferenceFragment at android.R.id.content and click rows of its ListView.
 * Leaving settings is checked the same way: the intent that settings starts is used to build a
 * fresh MainActivity. The tall screen qualifier gives room for every row of the lists to be laid
 * out, since the helpers read child views only.
 */
package com.syvonia.filemanager.ui.activities;

import static com.syvonia.filemanager.AppTestSupport.idle;
import static com.syvonia.filemanager.AppTestSupport.tap;
import static com.syvonia.filemanager.AppTestSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.widget.ListView;
import android.widget.TextView;

import com.syvonia.file.manager.R;
import com.syvonia.filemanager.AppTestSupport;
import com.syvonia.filemanager.ui.fragments.preference_fragments.QuickAccessPref;
import com.syvonia.filemanager.utils.DataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class PreferencesActivityTest {

    @Before
    public void setUp() {
        // Clearing DataUtils' static instance stops tiles and settings built by an earlier test's
        // app from carrying into this one.
        AppTestSupport.reset(DataUtils.class, "instance");
    }

    /**
     * A null intent is a plain launch; a non-null one is the intent settings started when it
     * finished.
     */
    private static MainActivity startMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets the Home list bind its cells before a caller reads or taps them.
        idle();
        return main;
    }

    private static List<String> home(MainActivity main) {
        return titles(main.findViewById(R.id.recyclerView));
    }

    /** Taps Home's Settings tile, which finishes MainActivity, and opens what it starts. */
    private static PreferencesActivity openSettings(MainActivity main) {
        tap(main.findViewById(R.id.recyclerView), "Settings");
        assertTrue(main.isFinishing());
        // Main finished while starting settings, so the recorded intent is the only way to get the
        // settings screen.
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return settings;
    }

    private static PreferenceFragment shown(Activity settings) {
        // The preference screens are platform fragments, so they are looked up in the framework
        // fragment manager, not the support one.
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static boolean checked(Activity settings, String key) {
        // Throws ClassCastException if the key belongs to a preference without a checked state.
        return ((TwoStatePreference) shown(settings).findPreference(key)).isChecked();
    }

    /** Taps the row of the shown screen that holds the preference with this key. */
    private static void click(Activity settings, String key) {
        ListView list = shown(settings).getView().findViewById(android.R.id.list);
        Preference pref = shown(settings).findPreference(key);
        // Rows are matched by identity, so a key missing from the shown screen clicks nothing and
        // the test fails on a later assertion.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == pref) {
                // performItemClick runs the preference's own click handling; getChildAt(i) needs
                // row i to be laid out, which the tall screen allows.
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        idle();
    }

    @Test
    public void tileAndMenuOpenSettingsWithCurrentValues() {
        // commit writes synchronously, so both activities read these values. The array holds seven
        // flags, one per tile in order, and the fourth (false) is Videos.
        PreferenceManager.getDefaultSharedPreferences(AppTestSupport.app()).edit()
                .putString("theme", "DARK").putBoolean("sidebar_folders_enable", false).putBoolean("rootmode", true)
                .putString("quick access array", "true,true,true,false,true,true,true").commit();
        PreferencesActivity settings = openSettings(startMain(null));
        assertEquals("Dark", shown(settings).findPreference("theme").getSummary());
        assertFalse(checked(settings, "sidebar_folders_enable"));
        // This key is not seeded, so the switch shows its default of on.
        assertTrue(checked(settings, "sidebar_quickaccess_enable"));
        assertTrue(checked(settings, "rootmode"));

        click(settings, "quick_access_tiles");
        PreferenceGroup tiles = shown(settings).getPreferenceScreen();
        assertTrue(shown(settings) instanceof QuickAccessPref);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tiles.getPreferenceCount(); i++) {
            titles.add(tiles.getPreference(i).getTitle().toString());
            // The checkbox state mirrors the seeded array: index 3, Videos, is the only one
            // unchecked.
            assertEquals(titles.get(i), i != 3, ((TwoStatePreference) tiles.getPreference(i)).isChecked());
        }
        assertEquals(Arrays.asList("Quick access", "Recent files", "Images", "Videos", "Audio", "Documents", "APKs"),
                titles);
        // Back from the tiles returns to the settings, not to Home.
        settings.onBackPressed();
        idle();
        // Back pops the tiles fragment inside the same activity instead of finishing it.
        assertFalse(settings.isFinishing());
        assertFalse(shown(settings) instanceof QuickAccessPref);

        MainActivity main = startMain(null);
        // The options menu is the second way in, and it also finishes Main before starting
        // settings.
        shadowOf(main).clickMenuItem(R.id.settings_menu);
        assertTrue(main.isFinishing());
        assertEquals(PreferencesActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingSettingsStartsHomeThatFollowsThem() {
        PreferencesActivity settings = openSettings(startMain(null));
        click(settings, "theme");
        // Item 2 of the theme dialog is Black, as the summary on the next check confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        assertEquals("Black", shown(settings).findPreference("theme").getSummary());
        click(settings, "quick_access_tiles");
        // Key "3" is the fourth tile, Videos, in the order checked in the first test; clicking it
        // turns that tile off.
        click(settings, "3");
        settings.onBackPressed();
        idle();
        // The first back left the tiles screen; this one finishes settings, which starts Home.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        MainActivity main = startMain(shadowOf(settings).getNextStartedActivity());
        assertFalse(home(main).contains("Videos"));
        assertTrue(home(main).contains("Images"));
        // Under the Black theme the phone card title is drawn in white.
        assertEquals(Color.WHITE, ((TextView) main.findViewById(R.id.tvPhoneTitle)).getCurrentTextColor());

        settings = openSettings(main);
        click(settings, "sidebar_quickaccess_enable");
        // Up finishes settings the same way back does. Home then drops the whole quick access
        // section but keeps the tools, Settings among them.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
        main = startMain(shadowOf(settings).getNextStartedActivity());
        assertFalse(home(main).contains("Images"));
        assertTrue(home(main).contains("Settings"));

        // The next splash follows the theme too.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The theme stored by the dialog is read again at the next start, so the splash background
        // is black.
        assertEquals(Color.BLACK, ((ColorDrawable) splash.getWindow().getDecorView().getBackground()).getColor());
    }
}
