/* Stand-in for Google Mobile Ads mediation (not served here): the base of a native ad mapper, through which the SDK shows a custom event's native ad. */
package com.google.android.gms.ads.mediation;

public abstract class UnifiedNativeAdMapper {
}
