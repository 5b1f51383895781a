/* Stand-in for TradPlus's splash ad (TradPlus SDK stand-in): a load never fills, it ends in onAdLoadFailed. */
package com.tradplus.ads.open.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdError;

import java.util.Map;

public class TPSplash {
    private SplashAdListener listener;

    public TPSplash(Context context, String unitId) {
    }

    public void setAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void setCustomParams(Map<String, Object> params) {
    }

    /**
     * Ignores the container and always reports no fill, posted to the main thread, instead of
     * requesting an ad.
     */
    public void loadAd(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(TPAdError.noFill());
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void showAd(ViewGroup container) {
        if (listener != null) {
            listener.onAdShowFailed(null, TPAdError.noFill());
        }
    }
}
