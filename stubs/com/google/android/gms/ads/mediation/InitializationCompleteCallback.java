/* Stand-in for Google Mobile Ads mediation (not served here): the callback of an adapter's initialization. */
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {
    void onInitializationSucceeded();

    void onInitializationFailed(String error);
}
