/* Stand-in for the Yahoo Mobile SDK (not served here; names as the SDK ships them, obfuscated): its configuration. Nothing is configured here, so each value is the caller's default. */
package com.yahoo.ads;

public class v {
    public static int c(String domain, String key, int defaultValue) {
        return defaultValue;
    }

    public static boolean a(String domain, String key, boolean defaultValue) {
        return defaultValue;
    }
}
