/* Stand-in for TradPlus's banner callbacks (TradPlus SDK stand-in). */
package com.tradplus.ads.open.banner;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public class BannerAdListener {
    public void onAdLoaded(TPAdInfo info) {}
    public void onAdLoadFailed(TPAdError error) {}
    public void onAdImpression(TPAdInfo info) {}
    public void onAdClicked(TPAdInfo info) {}
    public void onAdClosed(TPAdInfo info) {}
    public void onAdShowFailed(TPAdError error, TPAdInfo info) {}
    public void onBannerRefreshed() {}
}
