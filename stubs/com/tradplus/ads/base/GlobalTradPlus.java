/* Stand-in for TradPlus's global context holder (TradPlus SDK stand-in, see TradPlusSdk). */
package com.tradplus.ads.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class GlobalTradPlus {
    private static final GlobalTradPlus INSTANCE = new GlobalTradPlus();
    private WeakReference<Activity> activity;

    public static GlobalTradPlus getInstance() {
        return INSTANCE;
    }

    public void refreshContext(Activity current) {
        activity = new WeakReference<>(current);
    }
}
