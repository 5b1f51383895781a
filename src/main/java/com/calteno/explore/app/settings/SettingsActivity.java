/*
 * Hosts a preference fragment under a toolbar; the fragment's rows come from the settings_screens
 * XML, and each row leads to one settings screen.
 */
package com.calteno.explore.app.settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.calteno.explore.app.base.ToolBarActivity;
import com.calteno.mobile.file.master.R;

/** Settings: a row for each settings screen (notification reminders, notifications, clipboard, Wi-Fi). */
public class SettingsActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ao);
        initActionBar(findViewById(R.id.ab0), getString(R.string.settings_title));
        // Using replace rather than add keeps a single fragment in the container, even when
        // onCreate runs again after recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new ScreensFragment()).commit();
    }

    public static class ScreensFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.settings_screens);
        }
    }
}
