/* Stand-in for a loaded TradPlus native ad (TradPlus SDK stand-in): renders the app's layout into the container. */
package com.tradplus.ads.mgr.nativead;

import android.view.ViewGroup;

import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.open.nativead.TPNativeAdRender;

public class TPCustomNativeAd {
    public String getCustomNetworkName() {
        return null;
    }

    public Object getCustomNetworkObj() {
        return null;
    }

    /**
     * Ignores sceneId and renders an empty asset view rather than a loaded ad.
     */
    public void showAd(ViewGroup container, TPNativeAdRender render, String sceneId) {
        ViewGroup view = render.renderAdView(new TPNativeAdView());
        if (view != null) {
            container.removeAllViews();
            container.addView(view);
        }
    }
}
