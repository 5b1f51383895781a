/* Stand-in for Firebase Remote Config's settings (see FirebaseRemoteConfig): the default settings only. */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        /**
         * Lacks Firebase's fetch-interval and timeout setters.
         */
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
