/* Stand-in for the Yandex Mobile Ads SDK's container of a multi-banner's controls (the SDK is not served here). */
package com.yandex.mobile.ads.nativeads.view.pager;

import android.content.Context;
import android.widget.FrameLayout;

public class MultiBannerControlsContainer extends FrameLayout {
    public MultiBannerControlsContainer(Context context) {
        super(context);
    }
}
