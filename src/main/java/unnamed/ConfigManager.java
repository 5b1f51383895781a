/*
 * Reads configuration values from FirebaseHelper.RemoteConfigManager and turns them into booleans,
 * ints, longs and strings, each with a fallback when the value is empty or cannot be parsed. Every
 * read goes through getConfigValue and readRawString, which fetch the value as a string and log
 * the key and value; the typed readers parse that string. Several flag getters also combine a flag
 * with ReferrerTracker.checkAtDataAllowed. initialize sets up FirebaseApp and then the config and
 * analytics helpers, so reads should follow it. All state is static and the class cannot be
 * instantiated.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.utils.ReferrerTracker;

/**
 * Typed getters for configuration values, each with a default.
 */
public class ConfigManager {

    /** Tag used for logging. */
    private static final String TAG;

    static {
        // The decoded values are not used.
        StringDecoder.decode("");
        StringDecoder.decode("");
        // TAG is assigned here rather than at its declaration because it is a static final set
        // inside this initializer block.
        TAG = ConfigManager.class.getSimpleName();
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private ConfigManager() {}

    /* ========== Initialization ========== */

    /**
     * Initializes the config helper, logs the stored timing values and starts a fetch.
     */
    public static void logInitTiming(Context context) {
        // The helper is initialized with the application context before any value is read through
        // it below.
        FirebaseHelper.RemoteConfigManager.initialize(context.getApplicationContext());
        try {
            long t0 = readLongDefaultZero(StringDecoder.decode(""));
            long t1 = readLongDefaultZero(StringDecoder.decode(""));
            // If the first key is empty or unparsable, t0 is 0 and the elapsed value is the whole
            // current epoch time in milliseconds.
            long elapsed = System.currentTimeMillis() - t0;
            AppLogger.log(TAG, StringDecoder.decode("") + elapsed + StringDecoder.decode("") + t1);
            // The fetch starts after the reads, so the values read above come from whatever the
            // helper held before this fetch.
            FirebaseHelper.RemoteConfigManager.fetchConfig(new FirebaseHelper.FetchCallback() {
                @Override
                public void onFetchResult(boolean success) {
                    // The result is not used.
                }
            });
        } catch (Exception ignored) {
            // Errors are ignored.
        }
    }

    /**
     * Initializes Firebase, the config helper and the analytics helper.
     */
    public static void initialize(final Application app) {
        // A single try wraps all three steps, so an exception in one step skips the steps after
        // it.
        try {
            FirebaseApp.initializeApp(app);
            logInitTiming(app);
            FirebaseHelper.AnalyticsHelper.initialize(app);
        } catch (Exception ignored) {
            // Initialization errors are ignored.
        }
    }

    /* ========== Feature Flags ========== */

    public static boolean isDeviceEnabled() {
        // The device check runs first; when it is false, readFlag is not called and nothing is
        // logged for that key.
        return ReferrerTracker.checkAtDataAllowed()
                && readFlag(StringDecoder.decode(""), true);
    }

    public static boolean isEnabledFlag() {
        return readFlag(StringDecoder.decode(""), true);
    }

    public static boolean isDisabledFlag() {
        return readFlag(StringDecoder.decode(""), false);
    }

    public static boolean getBooleanOrTrue() {
        String raw = getConfigValue(StringDecoder.decode(""));
        // An empty or failed read is replaced by a fallback string before parsing.
        // Boolean.parseBoolean returns true only for "true" in any case, so any other text gives
        // false.
        String value = TextUtils.isEmpty(raw)
                ? StringDecoder.decode("")
                : raw;
        try {
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isDeviceDisabled() {
        return ReferrerTracker.checkAtDataAllowed()
                && readFlag(StringDecoder.decode(""), false);
    }

    public static boolean isEnabledFlagAlt() {
        return readFlag(StringDecoder.decode(""), true);
    }

    public static boolean getBooleanOrTrueAlt() {
        String raw = getConfigValue(StringDecoder.decode(""));
        String value = TextUtils.isEmpty(raw)
                ? StringDecoder.decode("")
                : raw;
        try {
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isDisabledFlagAlt() {
        return readFlag(StringDecoder.decode(""), false);
    }

    public static boolean isDisabledFlagB() {
        return readFlag(StringDecoder.decode(""), false);
    }

    /**
     * The flag is read and logged before the device check, so its log entry appears even when the
     * check fails.
     */
    public static boolean isEnabledWithDevice() {
        return readFlag(StringDecoder.decode(""), true)
                && ReferrerTracker.checkAtDataAllowed();
    }

    public static boolean isDisabledFlagC() {
        return readFlag(StringDecoder.decode(""), false);
    }

    public static boolean isEnabledFlagB() {
        return readFlag(StringDecoder.decode(""), true);
    }

    public static boolean isEnabledFlagC() {
        return readFlag(StringDecoder.decode(""), true);
    }

    public static boolean getBooleanOrFalse() {
        String raw = getConfigValue(StringDecoder.decode(""));
        String value = TextUtils.isEmpty(raw)
                ? StringDecoder.decode("")
                : raw;
        try {
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isDeviceFlagTrue() {
        return ReferrerTracker.checkAtDataAllowed()
                && readFlagDefaultFalse(StringDecoder.decode(""));
    }

    public static String getRawString() {
        return getConfigValue(StringDecoder.decode(""));
    }

    public static boolean isEnabledAndDevice() {
        return readFlag(StringDecoder.decode(""), true)
                && ReferrerTracker.checkAtDataAllowed();
    }

    public static boolean isEnabledWithoutDevice() {
        // True only when the flag is true and the device check returns false, the reverse of
        // isEnabledAndDevice.
        return readFlag(StringDecoder.decode(""), true)
                && !ReferrerTracker.checkAtDataAllowed();
    }

    public static boolean isDeviceFlagFalse() {
        return ReferrerTracker.checkAtDataAllowed()
                && readFlagDefaultFalse(StringDecoder.decode(""));
    }

    public static String getRawValue() {
        return getConfigValue(StringDecoder.decode(""));
    }

    /* ========== Config Readers ========== */

    private static boolean readFlagDefaultFalse(String key) {
        return readBooleanFlag(key, false);
    }

    public static boolean readFlag(String key, boolean defaultValue) {
        return readBooleanFlag(key, defaultValue);
    }

    public static int getIntValue() {
        String raw = getConfigValue(StringDecoder.decode(""));
        String value = TextUtils.isEmpty(raw)
                ? StringDecoder.decode("")
                : raw;
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            // Falls back to 3 when the string is not an integer, for example "abc" or "2.5".
            return 3;
        }
    }

    public static String getRawStringChecked() {
        String raw = getConfigValue(StringDecoder.decode(""));
        TextUtils.isEmpty(raw);
        return raw;
    }

    public static boolean isDisabledFlagD() {
        return readFlag(StringDecoder.decode(""), false);
    }

    /**
     * Core boolean reader. Any parsing failure returns the provided default.
     */
    private static boolean readBooleanFlag(String key, boolean defaultValue) {
        // An empty raw value leaves defaultValue unchanged. A value such as "TRUE" gives true, but
        // "yes" gives false rather than the default.
        String raw = getConfigValue(key);
        try {
            if (!TextUtils.isEmpty(raw)) {
                defaultValue = Boolean.parseBoolean(raw);
            }
        } catch (Exception ignored) {}
        // Logs the key together with the value actually returned, whether it came from the config
        // or from the default.
        AppLogger.log(TAG,
                StringDecoder.decode("") +
                key + StringDecoder.decode("") +
                defaultValue);
        return defaultValue;
    }

    private static long readLongValue(String key, long defaultValue) {
        String raw = getConfigValue(key);
        try {
            if (!TextUtils.isEmpty(raw)) {
                // A value that is not a whole number, such as "7.5", throws NumberFormatException
                // and leaves the default in place.
                defaultValue = Long.parseLong(raw);
            }
        } catch (Exception ignored) {}
        AppLogger.log(TAG,
                StringDecoder.decode("") +
                key + StringDecoder.decode("") +
                defaultValue);
        return defaultValue;
    }

    private static String readRawString(String key) {
        // Starting from the empty string means any exception from the helper yields "", which the
        // callers treat as a missing value.
        String value = "";
        try {
            value = FirebaseHelper.RemoteConfigManager.getValue(key).asString();
        } catch (Exception ignored) {}
        AppLogger.log(TAG,
                StringDecoder.decode("") +
                key + StringDecoder.decode("") +
                value);
        return value;
    }

    public static boolean isTrueByDefault() {
        String raw = getConfigValue(StringDecoder.decode(""));
        String value = TextUtils.isEmpty(raw)
                ? StringDecoder.decode("")
                : raw;
        try {
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return true;
        }
    }

    private static long readLongDefaultZero(String key) {
        return readLongValue(key, 0L);
    }

    public static long getLongValue(String key, long defaultValue) {
        return readLongValue(key, defaultValue);
    }

    public static long getTimeoutMillis() {
        // Uses 6000 ms when the key is empty or unparsable.
        return getLongValue(StringDecoder.decode(""), 6000L);
    }

    public static long parseLongOr(String key, long fallbackValue) {
        String raw = getConfigValue(key);
        // The fallback is turned into text so that it passes through the same parse. For example,
        // with a fallback of 500 and an empty value, "500" parses back to 500, while "12x" throws
        // and returns 500 directly.
        String value = TextUtils.isEmpty(raw)
                ? ("" + fallbackValue)
                : raw;
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return fallbackValue;
        }
    }

    public static long getRetryMillis() {
        String raw = getConfigValue(StringDecoder.decode(""));
        String value = TextUtils.isEmpty(raw)
                ? StringDecoder.decode("")
                : raw;
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            // 4000 ms is returned only when parsing throws; an empty value is first replaced by
            // the decoded fallback string.
            return 4000L;
        }
    }

    /**
     * Single entry point for raw values; every typed getter in this class reads through it.
     */
    public static String getConfigValue(String key) {
        return readRawString(key);
    }

    public static int getLongAsInt() {
        // The cast keeps only the low 32 bits of the long, so values above Integer.MAX_VALUE wrap
        // around.
        return (int) readLongDefaultZero(StringDecoder.decode(""));
    }

    public static String getConfigString() {
        return getConfigValue(StringDecoder.decode(""));
    }

    public static boolean isEnabledFlagD() {
        return readFlag(StringDecoder.decode(""), true);
    }
}
