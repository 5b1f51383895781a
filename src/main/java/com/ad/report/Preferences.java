package com.ad.report;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.MainThread;

import com.calteno.explore.StringDecoder;

public class Preferences {
    public static final String prefName = StringDecoder.decode("");
    private SharedPreferences prefs;

    private static class InstanceHolder {

        public static Preferences instance = new Preferences();
    }

    public static Preferences getInstance() {
        return InstanceHolder.instance;
    }


    public float getFloat(String key, int value) {
        return prefs.getFloat(key, value);
    }

    public long getLong(String key, int value) {
        return prefs.getLong(key, value);
    }

    @MainThread
    public void init(Context context) {
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }


    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }


    private Preferences() {
    }

}
