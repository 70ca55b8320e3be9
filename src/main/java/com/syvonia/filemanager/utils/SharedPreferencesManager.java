/*
 * Singleton, created on first use, that reads and writes boolean keys on the default preferences
 * of the Application instance; unset keys read as false. It fetches the preferences on every call,
 * so it only works after AppConfig.onCreate has set that instance.
 */
package com.syvonia.filemanager.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syvonia.filemanager.application.AppConfig;

/**
 * Boolean flags on the app's default preferences.
 */
public class SharedPreferencesManager {

    private static SharedPreferencesManager manager;

    private SharedPreferencesManager() {
    }

    public static SharedPreferencesManager getInstance() {
        if (manager == null) {
            manager = new SharedPreferencesManager();
        }
        return manager;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppConfig.getInstance());
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getBoolean already sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }
}
