/*
 * Stand-in for the TradPlus ad SDK (not served by any registry here). The ad stand-ins never fill:
 * every load ends in the SDK's own failure callback, so the app takes its no-ad path.
 */
package com.tradplus.ads.open;

import android.content.Context;

public class TradPlusSdk {
    private static String appId;
    private static boolean autoExpiration = true;

    /**
     * Only stores the id, whereas TradPlus starts its SDK here.
     */
    public static void initSdk(Context context, String id) {
        appId = id;
    }

    public static void setAutoExpiration(boolean enabled) {
        autoExpiration = enabled;
    }
}
