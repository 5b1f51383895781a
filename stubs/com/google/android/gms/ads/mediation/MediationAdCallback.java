/* Stand-in for Google Mobile Ads mediation (not served here): what an adapter reports of a loaded ad's events. */
package com.google.android.gms.ads.mediation;

public interface MediationAdCallback {
    void reportAdClicked();

    void reportAdImpression();

    void onAdOpened();

    void onAdClosed();
}
