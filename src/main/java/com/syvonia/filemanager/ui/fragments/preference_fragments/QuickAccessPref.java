package com.syvonia.filemanager.ui.fragments.preference_fragments;

import android.preference.PreferenceFragment;

/**
 * The quick-access tiles that Home shows, in HomeFragment's order: quick access, recent files,
 * images, videos, audio, documents, APKs.
 */
public class QuickAccessPref extends PreferenceFragment {

    public static final Boolean[] DEFAULT = {true, true, true, true, true, true, true};
}
