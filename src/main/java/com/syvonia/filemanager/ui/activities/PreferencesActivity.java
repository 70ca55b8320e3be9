/*
 * Shows the preferences in the platform android.app fragment manager. A preference can open a
 * sub-screen such as QuickAccessPref, which goes on that manager's back stack. Back and the up
 * arrow both pop a sub-screen first. Only from the top screen do they hand over to MainActivity
 * and finish this activity.
 */
package com.syvonia.filemanager.ui.activities;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AppCompatActivity;

import com.syvonia.file.manager.R;

/**
 * The settings screen, with the quick-access tiles as a second screen over it. Leaving it
 * starts a new MainActivity, which reads the settings afresh.
 */
public class PreferencesActivity extends AppCompatActivity
        implements PreferenceFragment.OnPreferenceStartFragmentCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the activity's theme provides an action bar; under a NoActionBar theme this call
        // gets null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            // These are framework fragments, so the activity uses getFragmentManager and never the
            // support manager.
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    /**
     * Opens the fragment that a preference names, e.g. QuickAccessPref; back returns here.
     */
    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
        // pref.getFragment() is the class name given in the preference XML; Fragment.instantiate
        // creates that class by reflection through its no-argument constructor.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, Fragment.instantiate(this, pref.getFragment()))
                .addToBackStack(null).commit();
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes the same way as back, so it also pops a sub-screen before leaving.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
