/* Stand-in for TradPlus's native ad assets (TradPlus SDK stand-in): no ad, so no assets. */
package com.tradplus.ads.base.adapter.nativead;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * All getters give null here, while TradPlus's own view carries the loaded ad's assets.
 */
public class TPNativeAdView {
    public View getMediaView() { return null; }
    public Drawable getMainImage() { return null; }
    public String getMainImageUrl() { return null; }
    public View getIconView() { return null; }
    public Drawable getIconImage() { return null; }
    public String getIconImageUrl() { return null; }
    public String getTitle() { return null; }
    public String getSubTitle() { return null; }
    public String getCallToAction() { return null; }
    public Drawable getAdChoiceImage() { return null; }
    public String getAdChoiceUrl() { return null; }
}
