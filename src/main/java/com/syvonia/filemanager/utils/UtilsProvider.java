package com.syvonia.filemanager.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.syvonia.filemanager.ui.theme.AppTheme;

public class UtilsProvider {

    private final Context context;

    public UtilsProvider(Context context) {
        this.context = context;
    }

    /**
     * The theme that the default preferences hold under "theme", LIGHT when unset.
     */
    public AppTheme getAppTheme() {
        return AppTheme.valueOf(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("theme", AppTheme.LIGHT.name()));
    }
}
