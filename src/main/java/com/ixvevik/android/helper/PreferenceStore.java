/*
 * A lazily created singleton over one private SharedPreferences file. prefs stays null until init
 * runs, so init must be called before any other method. Timestamps, a counter and plain flags are
 * stored directly. Integer and boolean values go through putDatedString, which prefixes them with
 * the current date, so they read back as the default on any later day. Booleans are kept as 1 or 0
 * inside that dated string.
 */
package com.ixvevik.android.helper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.MainThread;

import com.calteno.explore.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PreferenceStore {

    public static final String prefsName = StringDecoder.decode("");
    /**
     * Stays null until init assigns it. Every accessor dereferences it without a check.
     */
    private SharedPreferences prefs;

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    private static final String flagKey = StringDecoder.decode("");
    private static final String sessionStartKey = StringDecoder.decode("");
    private static final String lastActiveKey = StringDecoder.decode("");
    private static final String countKey = StringDecoder.decode("");


    private static final String debugFlagKey = StringDecoder.decode("");
    private static final String lastOpenKey = StringDecoder.decode("");
    private static final String installTimeKey = StringDecoder.decode("");

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * INSTANCE is created once, when getInstance first loads this holder class.
     */
    private static class InstanceHolder {
        public static PreferenceStore INSTANCE = new PreferenceStore();
    }

    private String currentDateString() {
        // A new formatter is built on each call using the default locale and time zone, so the day
        // boundary follows the device clock.
        return new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
    }

    /**
     * Text that is not a number prints a stack trace and returns def. For example "abc" gives def.
     * A null string also throws NumberFormatException, so it also gives def.
     */
    private static int parseIntSafe(String s, int def) {
        int res = def;
        try {
            res = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean getBooleanFlag(String key, boolean def) {
        // Only a stored 1 reads as true, so a stored 2 would read false. def is turned into 1 or 0
        // so that a missing or stale value comes back as def.
        return getIntValue(key, def ? 1 : 0) == 1;
    }

    public boolean isFlagSet(){
        return prefs.getBoolean(flagKey, false);
    }

    /**
     * Returns 0 until setCount has stored a value.
     */
    public int getCount(){ return prefs.getInt(countKey, 0); }

    public long getInstallTime(){ return prefs.getLong(installTimeKey, 0); }

    public int getIntValue(String key, int def) {
        // The default is passed as text so that the fallback in getDatedString parses back to def.
        // For example, after putIntValue(key, 3), getIntValue(key, 0) returns 3 on the same day
        // and 0 on the next.
        return parseIntSafe(getDatedString(key, "" + def), def);
    }

    public long getLastOpenTime(){
        return prefs.getLong(lastOpenKey, 0);
    }

    public long getLastActiveTime(){return prefs.getLong(lastActiveKey, 0);}

    public long getSessionStart(){return prefs.getLong(sessionStartKey, 0);}

    public String getStringValue(String key, String def) {
        return prefs.getString(key, def);
    }

    // Values are stored behind a prefix holding the current date; a value from another day yields the default
    public String getDatedString(String key, String def) {
        String res = def;
        String v = getStringValue(key, def);
        // This prefix must be built exactly as in putDatedString. If the two differ, no stored
        // value will match.
        String ds = StringDecoder.decode("") + currentDateString() + StringDecoder.decode("");
        if (v != null && v.startsWith(ds)) {
            res = v.replaceFirst(ds, "");
        }
        return res;
    }

    public boolean getBooleanValue(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    @MainThread
    public void init(Context context) {
        // prefs is assigned whatever this call returns for the private preferences file named
        // prefsName.
        prefs = unnamed.Preferences.otherTypeReadsAsDefault(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE));
    }

    public void putBooleanFlag(String key, boolean v) {
        putIntValue(key, v ? 1 : 0);
    }

    public void putIntValue(String key, int v) {
        putDatedString(key, "" + v);
    }

    public void putDatedString(String key, String v) {
        SharedPreferences.Editor e = prefs.edit();
        String ds = StringDecoder.decode("") + currentDateString() + StringDecoder.decode("");
        // apply writes to disk in the background, but a read right after this call already sees
        // the new value.
        e.putString(key, ds + v);
        e.apply();
    }

    public void setDebugFlag(boolean v){
        prefs.edit().putBoolean(debugFlagKey, v).apply();
    }

    public void setFlag(boolean v){
        prefs.edit().putBoolean(flagKey, v).apply();
    }

    public void setCount(int cnt){
        prefs.edit().putInt(countKey, cnt).apply();
    }

    public void recordInstallTime(){
        // A stored 0 counts as never recorded, so only the first call writes. Later calls keep the
        // original install time.
        if(getInstallTime() == 0)
            prefs.edit().putLong(installTimeKey, System.currentTimeMillis()).apply();
    }

    public void recordLastOpen(){
        prefs.edit().putLong(lastOpenKey, System.currentTimeMillis()).apply();
    }

    public void recordLastActive() {
        prefs.edit().putLong(lastActiveKey, System.currentTimeMillis()).apply();
    }

    public void recordSessionStart() {
        prefs.edit().putLong(sessionStartKey, System.currentTimeMillis()).apply();
    }

}
