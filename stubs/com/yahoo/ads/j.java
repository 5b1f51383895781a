/* Stand-in for the Yahoo Mobile SDK (not served here; names as the SDK ships them, obfuscated): an ad adapter, which prepares an ad from its content. */
package com.yahoo.ads;

import android.content.Context;

public interface j {
    l getAdContent();

    d0 loadAd(o adContext, l adContent);

    void requestNativeContent(Context context, int density, l1ili1l1il1il1il1i listener);

    interface l1ili1l1il1il1il1i {
        void l1ili1l1il1il1il1i(d0 error);
    }
}
