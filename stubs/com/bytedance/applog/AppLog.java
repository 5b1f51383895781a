/*
 * Stand-in for ByteDance AppLog (analytics SDK, not served): events are only written to logcat.
 */
package com.bytedance.applog;

import android.os.Bundle;
import android.util.Log;

public final class AppLog {
    private static final String SESSION = java.util.UUID.randomUUID().toString();

    private AppLog() {
    }

    public static void onEventV3(String event, Bundle params) {
        Log.d("AppLog", event + " " + params);
    }

    public static String getUserUniqueID() {
        return null;
    }

    public static String getSessionId() {
        return SESSION;
    }
}
