/*
 * Shows the preference screen built from R.xml.preferences, and onBackPressed pops the activity's
 * fragment back stack at once.
 */
package com.branevex.phnews;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

public class SettingsFragment extends PreferenceFragmentCompat {

    public static final String TAG_FRAGMENT = "SettingsFragment";

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        setPreferencesFromResource(R.xml.preferences, s);
    }


    public void onBackPressed(){
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }
}
