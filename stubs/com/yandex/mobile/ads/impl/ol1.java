/* Stand-in for the Yandex Mobile Ads SDK (not served here; obfuscated names as the SDK ships them): a provider kept for a context, with its `J()` flag. */
package com.yandex.mobile.ads.impl;

public class ol1 {
    private final boolean flag;

    public ol1(boolean flag) {
        this.flag = flag;
    }

    public boolean J() {
        return flag;
    }
}
