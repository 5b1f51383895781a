/*
 * Settings screen that loads its entries from an XML resource into a separately named
 * SharedPreferences file, and shows the scan switch only when ConfigManager.isEnabledFlagD() is
 * true. On each resume it copies Preferences.getInstance().isVisible() into that switch and starts
 * listening for preference changes, then stops listening on pause. The listener body is empty. The
 * view gets a white background, and both divider setters are overridden so that no divider shows.
 */
package com.calteno.explore.app.wifispeed;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

import unnamed.ConfigManager;
import unnamed.Preferences;

public class WifiSettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String KEY_ENABLE_WIFI_SCAN  = StringDecoder.decode("");

    public static final  String TAG                   = StringDecoder.decode("");

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void onCreatePreferences(Bundle bundle, String s) {
        // The file name has to be set before addPreferencesFromResource, so that the inflated
        // entries read and write that file instead of the default one.
        getPreferenceManager().setSharedPreferencesName(StringDecoder.decode(""));
        addPreferencesFromResource(R.xml.m);
        getPreferenceManager().findPreference(KEY_ENABLE_WIFI_SCAN).setVisible(ConfigManager.isEnabledFlagD());
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            view.setBackgroundColor(0xffffffff);
            return view;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override public void onPause() {
        super.onPause();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override public void onResume() {
        super.onResume();
        Preferences appPreferences = Preferences.getInstance();
        // The cast assumes the entry under this key is a SwitchPreferenceCompat. When getInstance
        // returns null, the switch keeps the state it already had.
        if (appPreferences != null) {
            ((SwitchPreferenceCompat)getPreferenceManager().findPreference(KEY_ENABLE_WIFI_SCAN)).setChecked(appPreferences.isVisible());
        }
        // Registration here pairs with the removal in onPause, so callbacks arrive only while the
        // fragment is resumed.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void setDivider(Drawable divider) {
        // The argument is ignored: any divider passed in is replaced by a transparent one.
        super.setDivider(new ColorDrawable(0));
    }

    @Override public void setDividerHeight(int height) {
        super.setDividerHeight(0);
    }

    @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {

    }
}
