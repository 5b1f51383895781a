/*
 * Serves as the mediation entry point for Ad Manager ads. It reports version 1.0.0 for both the
 * SDK and the adapter, and initialize reports success immediately without reading its arguments.
 * Each load method creates a new per-request object for its ad format from the configuration and
 * callback, then calls its loadAd. Each request therefore keeps its own state, and its results
 * travel through the supplied callback rather than back through this class.
 */
package com.google.ads.mediation.customgam;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.android.support.content.StringDecoder;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

/**
 * Keeps the class and its name through code shrinking, because the mediation SDK instantiates
 * custom adapters by class name.
 */
@Keep
public class GamCustomEvent extends Adapter {
    private final String TAG = GamCustomEvent.class.getSimpleName();

    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        // Reports 1.0.0, the same triple that getVersionInfo returns.
        int major = 1;
        int minor = 0;
        int micro = 0;

        return new VersionInfo(major, minor, micro);
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        int major = 1;
        int minor = 0;
        int micro = 0;

        return new VersionInfo(major, minor, micro);
    }

    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> list) {
        try {
            // No setup is done here. The catch only runs if the success call itself throws, and in
            // that case failure is reported with a decoded message.
            initializationCompleteCallback.onInitializationSucceeded();
        } catch (Throwable e) {
            Log.e(TAG, StringDecoder.decode(""));
            initializationCompleteCallback.onInitializationFailed(StringDecoder.decode(""));
        }
    }

    @Override
    public void loadBannerAd(@NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration, @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {
        // The instance is not stored here. The banner's own view holds it as its listener, and
        // after success the mediation SDK holds it too.
        GamCustomBanner customBanner = new GamCustomBanner(mediationBannerAdConfiguration, mediationAdLoadCallback);
        customBanner.loadAd();
    }

    @Override
    public void loadInterstitialAd(@NonNull MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration, @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {
        // Each call builds a separate interstitial, so the ad stored by one request is not shared
        // with another.
        GamCustomInterstitial customInterstitial = new GamCustomInterstitial(mediationInterstitialAdConfiguration, mediationAdLoadCallback);
        customInterstitial.loadAd();
    }

    @Override
    public void loadNativeAd(@NonNull MediationNativeAdConfiguration mediationNativeAdConfiguration, @NonNull MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback) {
        // The native ad is handled the same way: a new object for each request, with results
        // delivered through mediationAdLoadCallback.
        GamCustomNative customNative = new GamCustomNative(mediationNativeAdConfiguration, mediationAdLoadCallback);
        customNative.loadAd();
    }

    @Override
    public void loadRewardedAd(@NonNull MediationRewardedAdConfiguration mediationRewardedAdConfiguration, @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        // Rewarded requests follow the same pattern: the adapter object is created per request and
        // its loadAd is called at once.
        GamCustomRewarded customRewarded = new GamCustomRewarded(mediationRewardedAdConfiguration, mediationAdLoadCallback);
        customRewarded.loadAd();
    }
}
