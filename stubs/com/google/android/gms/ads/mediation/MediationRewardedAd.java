/* Stand-in for Google Mobile Ads mediation (not served here): a loaded rewarded ad, shown when the SDK asks. */
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationRewardedAd {
    void showAd(Context context);
}
