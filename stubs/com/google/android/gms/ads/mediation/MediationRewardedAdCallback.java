/* Stand-in for Google Mobile Ads mediation (not served here): the event callback of a loaded rewarded ad. */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;

public interface MediationRewardedAdCallback extends MediationAdCallback {
    void onAdFailedToShow(AdError error);

    void onVideoStart();

    void onUserEarnedReward(RewardItem reward);
}
