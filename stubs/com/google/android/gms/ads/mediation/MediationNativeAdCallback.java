/* Stand-in for Google Mobile Ads mediation (not served here): the event callback of a loaded native ad. */
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdCallback extends MediationAdCallback {
}
