/* Stand-in for TradPlus's native render template (TradPlus SDK stand-in): records the views the app binds. */
package com.tradplus.ads.open.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;

import java.util.ArrayList;
import java.util.List;

public abstract class TPNativeAdRender {
    private final List<View> clickViews = new ArrayList<>();

    public abstract ViewGroup createAdLayoutView();

    public abstract ViewGroup renderAdView(TPNativeAdView adView);

    /**
     * Only collects clickable views in a list that nothing here reads, where TradPlus registers
     * them for the ad's clicks.
     */
    private void bind(View view, boolean clickable) {
        if (view != null && clickable) {
            clickViews.add(view);
        }
    }

    public void setImageView(ImageView view, boolean clickable) { bind(view, clickable); }
    public void setIconView(ImageView view, boolean clickable) { bind(view, clickable); }
    public void setTitleView(TextView view, boolean clickable) { bind(view, clickable); }
    public void setSubTitleView(TextView view, boolean clickable) { bind(view, clickable); }
    public void setCallToActionView(TextView view, boolean clickable) { bind(view, clickable); }
    public void setAdChoicesContainer(FrameLayout view, boolean clickable) { bind(view, clickable); }
}
