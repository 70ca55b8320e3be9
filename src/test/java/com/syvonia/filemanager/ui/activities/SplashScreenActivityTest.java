/*
 * Robolectric tests of the splash: after its delay it finishes and starts PremiumActivity on first
 * run, or MainActivity once OnAppTrial is set. It also colours its background and text from the
 * stored theme. Each launch uses a launcher intent, as the home screen would send.
 */
package com.syvonia.filemanager.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;


import com.syvonia.file.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private SplashScreenActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
    }

    private String nextActivityAfterDelay(SplashScreenActivity splash) {
        // Advancing the main looper's clock by three seconds fires the splash's delayed step,
        // which both finishes the splash and starts the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunOpensPremium() {
        // No flag is stored in a fresh test, so the first run goes to Premium.
        assertEquals(PremiumActivity.class.getName(), nextActivityAfterDelay(launch()));
    }

    @Test
    public void trialFlagOpensMain() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("OnAppTrial", true).commit();
        assertEquals(MainActivity.class.getName(), nextActivityAfterDelay(launch()));
    }

    @Test
    public void themeSetsColours() {
        String[] themes = {"BLACK", "DARK", "LIGHT"};
        int[] backgrounds = {Color.BLACK, 0xFF303030, Color.WHITE};
        for (int i = 0; i < themes.length; i++) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .edit().putString("theme", themes[i]).commit();
            SplashScreenActivity splash = launch();
            ColorDrawable background = (ColorDrawable) splash.getWindow().getDecorView().getBackground();
            // Background colours follow the themes in order: black, grey 0xFF303030 and white.
            assertEquals(themes[i], backgrounds[i], background.getColor());
            int text = ((TextView) splash.findViewById(R.id.tvSplash)).getCurrentTextColor();
            // The splash text is white for BLACK and DARK and another colour for LIGHT.
            assertEquals(themes[i], i < 2, text == Color.WHITE);
        }
    }
}
