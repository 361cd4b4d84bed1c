/*
 * An activity that shows the level settings by placing a LevelPreferenceFragment, loaded from
 * R.xml.level_preferences, in its content view.
 */
package com.brinorix.level;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

/**
 * The level's settings, kept in the default SharedPreferences that LevelFragment reads
 * (preference_sound: bip when level).
 */
public class LevelPreferences extends PreferenceActivity {

    public static class LevelPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.level_preferences);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.level_pref_title);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment itself, and replacing it would rebuild it and drop its restored state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new LevelPreferenceFragment()).commit();
        }
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // PreferenceActivity checks this before loading a fragment named in its launch intent, so
        // no other fragment class can be loaded by name.
        return LevelPreferenceFragment.class.getName().equals(fragmentName);
    }
}
