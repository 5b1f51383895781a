/* Stand-in for Firebase Analytics (not served here): keeps the user properties it is given and logs them. */
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final Map<String, String> userProperties = new HashMap<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserProperty(String name, String value) {
        // Kept unchecked; Firebase ignores bad names and clears on null.
        userProperties.put(name, value);
        Log.d("FirebaseAnalytics", name + "=" + value);
    }
}
