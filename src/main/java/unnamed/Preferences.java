/*
 * Singleton wrapper over one SharedPreferences file. init opens the file on the main thread and
 * wraps it so that a value of another type under a key reads as the given default. Typed getters
 * and setters work on fixed keys or on keys the caller passes; the apply writes are asynchronous,
 * while the Sync variants commit at once. Some values are stored as strings behind a prefix built
 * from the current formatted date. Their readers return the default once that formatted date no
 * longer matches.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.MainThread;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Preferences {
    public static final String prefsFileName = com.calteno.explore.StringDecoder.decode("");
    private static final String flagBKey = com.calteno.explore.StringDecoder.decode("");
    private static final String lastCheckTimeKey = com.calteno.explore.StringDecoder.decode("");
    private static final String enabledKey;
    private static final String textKey;
    private static final String flagFKey;
    private static final String stringGKey;
    private static final String timestampKey;
    private static final String featureFlagKey;
    private static final String switchKey;
    private static final String visibleKey;
    private static final String toggleKey;
    private static final String firstRunTimeKey;
    private static final String counterKey;
    private static final String doneKey;
    public static final String shownKey;
    public static final String acceptedKey;
    public static final String seenKey;
    /**
     * Null until init runs, so any accessor called earlier throws NullPointerException.
     */
    private SharedPreferences prefs;

    static {
        // decoded without keeping the result
        com.calteno.explore.StringDecoder.decode("");
        enabledKey = com.calteno.explore.StringDecoder.decode("");
        textKey = com.calteno.explore.StringDecoder.decode("");
        flagFKey = com.calteno.explore.StringDecoder.decode("");
        stringGKey = com.calteno.explore.StringDecoder.decode("");
        timestampKey = com.calteno.explore.StringDecoder.decode("");
        featureFlagKey = com.calteno.explore.StringDecoder.decode("");
        switchKey = com.calteno.explore.StringDecoder.decode("");
        visibleKey = com.calteno.explore.StringDecoder.decode("");
        toggleKey = com.calteno.explore.StringDecoder.decode("");
        com.calteno.explore.StringDecoder.decode("");
        com.calteno.explore.StringDecoder.decode("");
        com.calteno.explore.StringDecoder.decode("");
        firstRunTimeKey = com.calteno.explore.StringDecoder.decode("");
        counterKey = com.calteno.explore.StringDecoder.decode("");
        doneKey = com.calteno.explore.StringDecoder.decode("");
        com.calteno.explore.StringDecoder.decode("");
        com.calteno.explore.StringDecoder.decode("");
        com.calteno.explore.StringDecoder.decode("");
        com.calteno.explore.StringDecoder.decode("");
        com.calteno.explore.StringDecoder.decode("");
        com.calteno.explore.StringDecoder.decode("");
        shownKey = com.calteno.explore.StringDecoder.decode("");
        acceptedKey = com.calteno.explore.StringDecoder.decode("");
        seenKey = com.calteno.explore.StringDecoder.decode("");
    }

    private Preferences() {
    }

    public static Preferences getInstance() {
        // The holder class creates the instance on the first call, and class initialization makes
        // that creation thread-safe.
        return InstanceHolder.instance;
    }

    /**
     * Input that cannot be parsed, including null, yields the default.
     */
    private static int parseIntOrDefault(String s, int defaultValue) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    private String formatCurrentDate() {
        // A new formatter is built on each call and uses the default locale. The result feeds the
        // prefix used by the dated string setters and readers.
        return new SimpleDateFormat(com.calteno.explore.StringDecoder.decode("")).format(new Date());
    }

    public boolean isFlagBEnabled() {
        return prefs.getBoolean(flagBKey, true);
    }

    public boolean isVisible() {
        return prefs.getBoolean(visibleKey, true);
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Stored as the dated string "1" or "0", and read back through getBooleanFromInt.
     */
    public void setBooleanAsInt(String key, boolean value) {
        setIntAsString(key, (value ? 1 : 0));
    }

    /**
     * commit writes synchronously and blocks the caller, unlike the apply-based setters.
     */
    public void setBooleanSync(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void setIntValue(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * For example, the value 5 is stored as the current dated prefix followed by "5".
     */
    public void setIntAsString(String key, int value) {
        setStringWithTimestamp(key, value + "");
    }

    public void setLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setStringWithTimestamp(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        // the stored value is preceded by a prefix built around the formatted current date
        String prefix = com.calteno.explore.StringDecoder.decode("") + formatCurrentDate() + com.calteno.explore.StringDecoder.decode("");
        editor.putString(key, prefix + value);
        editor.apply();
    }

    public void setFlagF(boolean value) {
        prefs.edit().putBoolean(flagFKey, value).apply();
    }

    public void setStringG(String value) {
        prefs.edit().putString(stringGKey, value).apply();
    }

    public void setStringSync(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void incrementCounter() {
        // A missing counter reads as 0, so the first call stores 1.
        prefs.edit().putInt(counterKey, getCounter() + 1).apply();
    }

    public void setEnabled(boolean value) {
        prefs.edit().putBoolean(enabledKey, value).apply();
    }

    public void markSeen() {
        prefs.edit().putBoolean(seenKey, true).apply();
    }

    public void markShown() {
        prefs.edit().putBoolean(shownKey, true).apply();
    }

    public void markAccepted() {
        prefs.edit().putBoolean(acceptedKey, true).apply();
    }

    public void setSwitch(boolean value) {
        prefs.edit().putBoolean(switchKey, value).apply();
    }

    public void setFeatureFlag(boolean value) {
        prefs.edit().putBoolean(featureFlagKey, value).apply();
    }

    public void markDone() {
        prefs.edit().putBoolean(doneKey, true).apply();
    }

    public void recordFirstRunTime() {
        // The time is stored only while none is saved. After the first call the stored value is
        // non-zero, so later calls keep the original time.
        if (getFirstRunTime() == 0) {
            prefs.edit().putLong(firstRunTimeKey, System.currentTimeMillis()).apply();
        }
    }

    public void toggleFlag() {
        // A missing flag reads as true, so the first toggle stores false.
        prefs.edit().putBoolean(toggleKey, !getToggleFlag()).apply();
    }

    public void toggleAndRecordTime() {
        // getInstance returns this same object, so the toggle lands in this file before the check
        // time is written.
        Preferences.getInstance().toggleFlag();
        prefs.edit().putLong(lastCheckTimeKey, System.currentTimeMillis()).apply();
    }

    public boolean getBooleanOrFalse(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean getBooleanFromInt(String key, boolean defaultValue) {
        // For example, a stored "1" under today's prefix parses to 1 and gives true. A value
        // written under another date falls back to the default, which maps to 1 or 0.
        return getParsedInt(key, (defaultValue ? 1 : 0)) == 1;
    }

    public int getCounter() {
        return prefs.getInt(counterKey, 0);
    }

    public long getFirstRunTime() {
        return prefs.getLong(firstRunTimeKey, 0);
    }

    public boolean getToggleFlag() {
        return prefs.getBoolean(toggleKey, true);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public int getParsedInt(String key, int defaultValue) {
        // The prefix is stripped first and the rest is parsed. The default is turned into a string
        // so that it passes through unchanged when the value is missing or stale. For example,
        // default 7 becomes "7" and then 7.
        return parseIntOrDefault(getStringWithoutTimestamp(key, defaultValue + ""), defaultValue);
    }

    public long getTimestamp() {
        return prefs.getLong(timestampKey, 0);
    }

    public long getLastCheckTime() {
        return prefs.getLong(lastCheckTimeKey, 0);
    }

    public String getStringValue(String key) {
        return prefs.getString(key, "");
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public long getLongOrDefault(String key, int defaultValue) {
        // The int default is widened to long.
        return prefs.getLong(key, defaultValue);
    }

    public boolean isDone() {
        return prefs.getBoolean(doneKey, false);
    }


    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }


    public String getStringWithoutTimestamp(String key, String defaultValue) {
        String value = getStringOrDefault(key, defaultValue);
        String prefix = com.calteno.explore.StringDecoder.decode("") + formatCurrentDate() + com.calteno.explore.StringDecoder.decode("");
        // A stored value is returned only when it starts with the prefix for the current date.
        // Otherwise the default is returned even though a value exists.
        if (value != null && value.startsWith(prefix)) {
            return value.replaceFirst(prefix, "");
        }
        return defaultValue;
    }


    public String getText() {
        return prefs.getString(textKey, com.calteno.explore.StringDecoder.decode(""));
    }

    @MainThread
    public void init(Context context) {
        // Mode 0 is MODE_PRIVATE. The file is wrapped so that a type mismatch yields the caller's
        // default.
        prefs = otherTypeReadsAsDefault(context.getSharedPreferences(prefsFileName, 0));

    }

    /**
     * The keys are hidden ("" at run time), so values of several types meet under one key: one of another type
     * than the one asked for reads as the default given, as a missing one does. {@code PreferenceStore} reads the same file.
     */
    public static SharedPreferences otherTypeReadsAsDefault(SharedPreferences stored) {
        return (SharedPreferences) Proxy.newProxyInstance(SharedPreferences.class.getClassLoader(),
                new Class<?>[] {SharedPreferences.class}, (proxy, method, args) -> {
                    try {
                        // Every call is forwarded to the stored object through reflection. A
                        // ClassCastException from a getter returns args[1], which is the default
                        // argument of the two-argument getX(key, default) methods. Any other
                        // failure rethrows the underlying cause.
                        return method.invoke(stored, args);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof ClassCastException) return args[1];
                        throw e.getCause();
                    }
                });
    }

    public boolean isFlagFSet() {
        return prefs.getBoolean(flagFKey, false);
    }

    public boolean isEnabled() {
        // Defaults to true when unset, unlike isSwitchOn, which defaults to false.
        return prefs.getBoolean(enabledKey, true);
    }

    public boolean isRecentlyUpdated() {
        long lastUpdate = getTimestamp();
        // True only within 3 minutes (180000 ms) of the stored timestamp. A missing timestamp
        // reads as 0, which gives false.
        return (System.currentTimeMillis() - lastUpdate) < 3 * 60 * 1000;
    }

    public boolean isSwitchOn() {
        return prefs.getBoolean(switchKey, false);
    }

    public boolean isFeatureEnabledOnSdk18() {
        // Below API 18 the result is always false, whatever value is stored.
        if (Build.VERSION.SDK_INT >= 18) {
            return prefs.getBoolean(featureFlagKey, false);
        }
        return false;
    }

    private static class InstanceHolder {
        public static Preferences instance = new Preferences();
    }
}
