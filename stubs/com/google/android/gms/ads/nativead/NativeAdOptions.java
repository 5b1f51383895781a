/* Stand-in for Google Mobile Ads (not served here): the options of a native ad request. */
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
}
