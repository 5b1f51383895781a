/* Stand-in for TradPlus's interstitial callbacks (TradPlus SDK stand-in). */
package com.tradplus.ads.open.interstitial;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public class InterstitialAdListener {
    public void onAdLoaded(TPAdInfo info) {}
    public void onAdFailed(TPAdError error) {}
    public void onAdClosed(TPAdInfo info) {}
    public void onAdImpression(TPAdInfo info) {}
    public void onAdClicked(TPAdInfo info) {}
    public void onAdVideoError(TPAdInfo info, TPAdError error) {}
    public void onAdVideoStart(TPAdInfo info) {}
    public void onAdVideoEnd(TPAdInfo info) {}
}
