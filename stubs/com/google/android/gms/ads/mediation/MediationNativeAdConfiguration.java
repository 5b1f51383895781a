/* Stand-in for Google Mobile Ads mediation (not served here): a native load's configuration, with the native options. */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.nativead.NativeAdOptions;

public class MediationNativeAdConfiguration extends MediationAdConfiguration {
    private final NativeAdOptions options;

    public MediationNativeAdConfiguration(Context context, Bundle serverParameters, NativeAdOptions options) {
        super(context, serverParameters);
        this.options = options;
    }

    public NativeAdOptions getNativeAdOptions() {
        return options;
    }
}
