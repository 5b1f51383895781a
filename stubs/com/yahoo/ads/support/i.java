/* Stand-in for the Yahoo Mobile SDK (not served here; names as the SDK ships them, obfuscated): a runnable that logs what its work throws instead of passing it on. */
package com.yahoo.ads.support;

import android.util.Log;

public abstract class i implements Runnable {
    public abstract void l1ili1l1il1il1il1i();

    @Override
    public final void run() {
        try {
            l1ili1l1il1il1il1i();
        } catch (Throwable t) {
            Log.e("YahooAds", "Error in runnable", t);
        }
    }
}
