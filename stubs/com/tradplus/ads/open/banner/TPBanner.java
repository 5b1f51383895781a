/* Stand-in for TradPlus's banner view (TradPlus SDK stand-in): a load never fills, it ends in onAdLoadFailed. */
package com.tradplus.ads.open.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tradplus.ads.base.bean.TPAdError;

public class TPBanner extends FrameLayout {
    private BannerAdListener listener;
    private boolean autoShow = true;

    public TPBanner(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void closeAutoShow() {
        autoShow = false;
    }

    /**
     * Ignores both ids and always reports no fill, posted to the main thread, where TradPlus
     * requests an ad.
     */
    public void loadAd(String unitId, String sceneId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(TPAdError.noFill());
            }
        });
    }

    public void showAd(String sceneId) {
        if (listener != null) {
            listener.onAdShowFailed(TPAdError.noFill(), null);
        }
    }

    public boolean isReady() {
        return false;
    }
}
