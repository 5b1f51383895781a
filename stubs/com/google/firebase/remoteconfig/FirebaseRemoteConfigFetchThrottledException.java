/* Stand-in for Firebase Remote Config's throttled-fetch error (see FirebaseRemoteConfig); the stand-in never throttles. */
package com.google.firebase.remoteconfig;

/**
 * Firebase's extends FirebaseRemoteConfigException, not Exception directly.
 */
public class FirebaseRemoteConfigFetchThrottledException extends Exception {
    private final long throttleEndTimeMillis;

    public FirebaseRemoteConfigFetchThrottledException(long throttleEndTimeMillis) {
        this.throttleEndTimeMillis = throttleEndTimeMillis;
    }

    public long getThrottleEndTimeMillis() {
        return throttleEndTimeMillis;
    }
}
