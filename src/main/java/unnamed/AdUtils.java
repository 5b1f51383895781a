/*
 * Static helpers for the ad layer. Counters and sets live in one private SharedPreferences file,
 * opened through the application context on each call so any Context works; writes use apply, so
 * they are asynchronous. The rest are stateless: a local day number, screen interactivity, a
 * device string, pixel conversion and an MD5 hex digest.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;

import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/** Small helpers of the ad layer: its counters and dates, and a few device facts. */
public class AdUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("ad_utils", Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0L);
    }

    /**
     * Same as getLong(context, key): a missing key reads as 0.
     */
    public static long getLongValue(Context context, String key) {
        return getLong(context, key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Returns a new HashSet, so callers may change it without touching the set held by
     * SharedPreferences; a missing key gives an empty set.
     */
    public static Set<String> getStringSet(Context context, String key) {
        return new HashSet<>(prefs(context).getStringSet(key, new HashSet<>()));
    }

    public static void putStringSet(Context context, String key, Set<String> values) {
        prefs(context).edit().putStringSet(key, values).apply();
    }

    /** Today as a day number in local time. */
    public static long getCurrentDay() {
        long now = System.currentTimeMillis();
        // Adds the zone's offset at this instant, daylight saving included, before dividing by a
        // day's milliseconds, so the number changes at local midnight. Example at UTC+8: 16:00 UTC
        // on day 19000 is 57,600,000 ms into it; adding 28,800,000 reaches 86,400,000, so the
        // result is day 19001.
        return (now + TimeZone.getDefault().getOffset(now)) / 86400000L;
    }

    /** Whether the user is at the device (screen on). */
    public static boolean isActive(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return power != null && power.isInteractive();
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.SDK_INT;
    }

    public static int dpToPx(Context context, float dp) {
        return DeviceUtils2.dpToPx(context, dp);
    }

    /** Height of the system navigation bar, which a full-screen ad keeps clear of. */
    public static int getBottomOffset(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // Zero when the platform defines no such dimension.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static String hashString(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits (a byte of -1 prints as ff),
            // giving 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Fallback if MD5 or UTF-8 is not available: the decimal String hash, which is shorter
            // and not a digest.
            return String.valueOf(text.hashCode());
        }
    }
}
