/* Stand-in for Google Mobile Ads mediation (not served here): the event callback of a loaded banner ad. */
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdCallback extends MediationAdCallback {
}
