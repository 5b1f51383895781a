/*
 * Stand-in for SafeDK's call logger (instrumentation SDK, not served): writes to logcat.
 */
package com.safedk.android.utils;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        android.util.Log.d("SafeDK", message);
    }
}
