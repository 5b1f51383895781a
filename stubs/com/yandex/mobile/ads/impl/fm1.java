/* Stand-in for the Yandex Mobile Ads SDK (not served here; obfuscated names as the SDK ships them): the registry of providers by context. The SDK keeps none here, so a lookup finds none. */
package com.yandex.mobile.ads.impl;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class fm1 {
    private static final fm1 INSTANCE = new fm1();
    private final Map<Context, ol1> providers = new WeakHashMap<>();

    public static fm1 c() {
        return INSTANCE;
    }

    public synchronized ol1 a(Context context) {
        return providers.get(context);
    }
}
