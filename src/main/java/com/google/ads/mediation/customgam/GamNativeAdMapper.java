/*
 * Stores the context and a loaded Ad Manager native ad in a mapper of the mediation SDK's unified
 * native type, for the adapter that builds it.
 */
package com.google.ads.mediation.customgam;

import android.content.Context;

import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.nativead.NativeAd;

/** Hands a loaded Ad Manager native ad to the mediation SDK. */
public class GamNativeAdMapper extends UnifiedNativeAdMapper {
    private final Context context;
    private final NativeAd nativeAd;

    public GamNativeAdMapper(Context context, NativeAd nativeAd) {
        this.context = context;
        this.nativeAd = nativeAd;
    }
}
