/* Stand-in for Google Mobile Ads (not served here): an Ad Manager banner view. A load never fills: it ends in the listener's onAdFailedToLoad. */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;

public class AdManagerAdView extends FrameLayout {
    private AdListener listener;

    public AdManagerAdView(Context context) {
        super(context);
    }

    /**
     * Ad unit ID and sizes are dropped; Google's view sends them with the request.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSizes(AdSize... sizes) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdManagerAdRequest request) {
        new AdLoader.Builder(getContext(), null).withAdListener(listener).build().loadAd(request);
    }
}
