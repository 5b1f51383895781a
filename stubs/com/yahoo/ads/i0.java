/* Stand-in for the Yahoo Mobile SDK (not served here; names as the SDK ships them, obfuscated): its logger, writing to logcat. */
package com.yahoo.ads;

import android.util.Log;

public class i0 {
    private final String tag;

    private i0(String tag) {
        this.tag = tag;
    }

    public static i0 e(Class<?> owner) {
        return new i0(owner.getSimpleName());
    }

    public static boolean i(int level) {
        return Log.isLoggable("YahooAds", level);
    }

    public void l1ili1l1il1il1il1i(String message) {
        Log.d(tag, message);
    }

    public void g(String message) {
        Log.i(tag, message);
    }

    public void o(String message) {
        Log.w(tag, message);
    }

    public void b(String message) {
        Log.e(tag, message);
    }

    public void c(String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
