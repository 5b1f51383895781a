/* Stand-in for the ironSource SDK's utilities (not served here). */
package com.ironsource.sdk.utils;

public class SDKUtils {
    /**
     * A fixed string, not the SDK's version.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }
}
