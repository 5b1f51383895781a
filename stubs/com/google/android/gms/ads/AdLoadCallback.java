/* Stand-in for Google Mobile Ads (not served here): the callback of a full-screen ad's load. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** Ends a load with no fill, on the main thread as the SDK calls back. */
    public static void failLater(AdLoadCallback<?> callback) {
        // Google's AdLoadCallback has no such method.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }
}
