/* Stand-in for Google Mobile Ads mediation (not served here): a loaded interstitial ad, shown when the SDK asks. */
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationInterstitialAd {
    void showAd(Context context);
}
