/* Stand-in for Firebase's app handle (Firebase is not served by the registries here). */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            // Never null; Firebase's returns null lacking option resources.
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }
}
