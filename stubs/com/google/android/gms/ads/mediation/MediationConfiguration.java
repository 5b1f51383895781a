/* Stand-in for Google Mobile Ads mediation (not served here): a mediation configuration of an adapter. */
package com.google.android.gms.ads.mediation;

/**
 * Empty; Google's holds the ad format and server parameters.
 */
public class MediationConfiguration {
}
