/* Stand-in for Google Mobile Ads (not served here): a banner size. */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Dimensions are dropped, unlike Google's.
     */
    public AdSize(int width, int height) {
    }
}
