/*
 * Builds its preference screen in code: one switch per tile, keyed by the tile's index, mirrored
 * in a Boolean array that TinyDB stores under a single key. onCreate loads the array, or DEFAULT
 * when nothing is stored, and sets each switch from it. onPreferenceChange updates the changed
 * slot and saves the whole array again.
 */
package com.syvonia.filemanager.ui.fragments.preference_fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.syvonia.filemanager.utils.TinyDB;

/**
 * The quick-access tiles that Home shows, in HomeFragment's order: quick access, recent files,
 * images, videos, audio, documents, APKs.
 */
public class QuickAccessPref extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

    /**
     * Seven entries, all on, one for each TILES name.
     */
    public static final Boolean[] DEFAULT = {true, true, true, true, true, true, true};

    private static final String KEY = "quick access array";
    private static final String[] TILES = {"Quick access", "Recent files", "Images", "Videos", "Audio", "Documents", "APKs"};

    private SharedPreferences prefs;
    private Boolean[] values;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Cloned so that writes to values never change DEFAULT itself when no array has been
        // stored yet.
        values = TinyDB.getBooleanArray(prefs, KEY, DEFAULT).clone();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        // The switches are not stored themselves: each change rewrites the whole array.
        for (int i = 0; i < TILES.length; i++) {
            SwitchPreference tile = new SwitchPreference(getActivity());
            // The tile's index as its key, which onPreferenceChange parses back to find the array
            // slot.
            tile.setKey(String.valueOf(i));
            tile.setTitle(TILES[i]);
            tile.setPersistent(false);
            screen.addPreference(tile);
            tile.setChecked(values[i]);
            tile.setOnPreferenceChangeListener(this);
        }
        setPreferenceScreen(screen);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue is the switch's new state as a Boolean; returning true lets the switch take it.
        values[Integer.parseInt(preference.getKey())] = (Boolean) newValue;
        TinyDB.putBooleanArray(prefs, KEY, values);
        return true;
    }
}
