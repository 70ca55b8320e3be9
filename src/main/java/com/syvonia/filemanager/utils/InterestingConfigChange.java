package com.syvonia.filemanager.utils;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * A utility class for check if Configuration changed.
 */

public class InterestingConfigChange {
    private static Configuration lastConfiguration = new Configuration();
    private static int lastDensity = -1;

    /**
     * Check if Configuration changed. This checks screen density, locale,
     * screen layout and UI mode changes.
     * If changed then it might be a good idea to rebuild the resources.
     *
     * @param resources The current resources.
     * @return If should update.
     */
    public static boolean isConfigChanged(Resources resources) {
        int changes = lastConfiguration.updateFrom(resources.getConfiguration());
        boolean densityChanged = lastDensity != resources.getDisplayMetrics().densityDpi;

        if (densityChanged || (changes & (ActivityInfo.CONFIG_LOCALE
                | ActivityInfo.CONFIG_SCREEN_LAYOUT
                | ActivityInfo.CONFIG_UI_MODE)) != 0) {
            lastDensity = resources.getDisplayMetrics().densityDpi;
            return true;
        }
        return false;
    }

    /**
     * Resets the stored configuration and density.
     */
    public static void recycle() {
        lastConfiguration = new Configuration();
        lastDensity = -1;
    }
}
