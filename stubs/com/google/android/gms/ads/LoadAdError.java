/* Stand-in for Google Mobile Ads (not served here): a load error; the stand-in's loads all end in one, for no fill. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /**
     * Google's also takes cause and ResponseInfo.
     */
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
    }
}
