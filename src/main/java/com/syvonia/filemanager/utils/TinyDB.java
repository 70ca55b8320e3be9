/*
 * Stores a Boolean array as one comma-joined string under a key and parses it back, returning the
 * given default only when the key is absent.
 */
package com.syvonia.filemanager.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Arrays kept in SharedPreferences as one comma-separated string.
 */
public class TinyDB {

    public static Boolean[] getBooleanArray(SharedPreferences prefs, String key, Boolean[] defaultValue) {
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        // Example: "true,false,true" gives {true, false, true}; Boolean.valueOf returns false for
        // any part other than "true", with case ignored.
        String[] parts = stored.split(",");
        Boolean[] values = new Boolean[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Boolean.valueOf(parts[i]);
        }
        return values;
    }

    public static void putBooleanArray(SharedPreferences prefs, String key, Boolean[] array) {
        prefs.edit().putString(key, TextUtils.join(",", array)).apply();
    }
}
