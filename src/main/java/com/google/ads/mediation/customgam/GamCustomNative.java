/*
 * Loads one native ad from Google Ad Manager for a mediation request and reports the result
 * through the mediation load callback. loadAd reads a JSON string from the configuration's server
 * parameters to get the ad unit, a debug flag and a video-rejection switch. It fails early when no
 * ad unit results; otherwise it builds an AdLoader. A loaded ad is either refused as video or
 * wrapped in GamNativeAdMapper and passed to onSuccess, and the returned callback is kept so the
 * AdListener methods can forward clicks, impressions, opens and closes to it.
 */
package com.google.ads.mediation.customgam;

import android.annotation.SuppressLint;
import android.util.Log;

import com.android.support.content.StringDecryptor;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.nativead.NativeAd;

import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class GamCustomNative {
    private final String TAG = GamCustomNative.class.getSimpleName();

    private final MediationNativeAdConfiguration mediationNativeAdConfiguration;
    private final MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback;
    /**
     * Set only when onSuccess returns inside onNativeAdLoaded; every AdListener method below
     * forwards through it and catches whatever the call throws.
     */
    private MediationNativeAdCallback mediationNativeAdCallback;
    private NativeAd mNativeAd;
    private GamNativeAdMapper mapper;
    /**
     * Public and false by default; loadAd changes it only when the parsed JSON has the key read
     * into debugParam, so without that key any earlier value stays. It gates nearly all logging in
     * the listeners.
     */
    public boolean debug = false;

    public GamCustomNative(MediationNativeAdConfiguration adConfiguration, MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> callback) {
        mediationNativeAdConfiguration = adConfiguration;
        mediationAdLoadCallback = callback;
    }

    /**
     * Identify if AdUnit is Null or Empty
     */
    private static boolean isEmptyAdId(String adUnit) {
        // True for null, for a zero-length string, or for a string equal, ignoring case, to the
        // value StringDecryptor returns here; loadAd fails the request on any of these.
        return adUnit == null || adUnit.equalsIgnoreCase(StringDecryptor.decrypt("")) || adUnit.length() == 0;
    }

    public void loadAd() {
        // Stays empty unless the JSON parses and holds the ad unit key, so every parse failure
        // ends in the failure branch below.
        String adUnit = "";
        // Get Ad Unit ID from server for Inventory
        String jsonString = mediationNativeAdConfiguration.getServerParameters().getString(StringDecryptor.decrypt(""), "");
        // Starts off and can only be switched on, by an exact match in the JSON; it is never
        // switched back off.
        boolean rejectVideoAds = false;

        if (null != jsonString) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                adUnit = jsonObject.optString(StringDecryptor.decrypt(""), "");
                if (jsonObject.has(StringDecryptor.decrypt(""))) {
                    String debugParam = jsonObject.optString(StringDecryptor.decrypt(""), "");
                    // equals is case-sensitive, unlike the ad-unit check; any value other than the
                    // expected one switches debug off.
                    if (debugParam.equals(StringDecryptor.decrypt(""))) {
                        debug = true;
                    } else {
                        debug = false;
                    }
                }
                if (jsonObject.has(StringDecryptor.decrypt(""))) {
                    String videoOff = jsonObject.optString(StringDecryptor.decrypt(""), "");
                    if (videoOff.equals(StringDecryptor.decrypt(""))) {
                        rejectVideoAds = true;
                    }
                }
            } catch (Throwable t) {
                // Catching Throwable keeps a malformed parameter from escaping loadAd; the raw
                // string is logged, and the still-empty ad unit then leads to error code 1 below.
                Log.e(TAG, StringDecryptor.decrypt("") + jsonString, t);
            }
        }

        // Returns right after onFailure, so no AdLoader is built or started for an empty unit.
        if (isEmptyAdId(adUnit)) {
            Log.e(TAG, StringDecryptor.decrypt(""));
            AdError error = new AdError(1, StringDecryptor.decrypt(""), "");
            mediationAdLoadCallback.onFailure(error);
            return;
        }

        // An anonymous class can capture only effectively final locals, and rejectVideoAds is
        // reassigned above, so this copy carries its final value into onNativeAdLoaded.
        boolean finalRejectVideoAds = rejectVideoAds;
        // Prepare Native Ad Options
        AdLoader.Builder builder = new AdLoader.Builder(mediationNativeAdConfiguration.getContext(), adUnit)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        try {
                            if (debug) {
                                Log.d(TAG, StringDecryptor.decrypt(""));
                            }
                            // If Inventory Rejects videos, we must do a manual rejection
                            if (finalRejectVideoAds && nativeAd.getMediaContent() != null && nativeAd.getMediaContent().hasVideoContent()) {
                                AdError adError = new AdError(1, StringDecryptor.decrypt(""), "");
                                mediationAdLoadCallback.onFailure(adError);
                                if (debug) {
                                    Log.e(TAG, StringDecryptor.decrypt("") + adError);
                                }
                            } else {
                                // The mapper gets the same context and ad, and onSuccess returns
                                // the callback that the event methods below forward to.
                                mNativeAd = nativeAd;
                                mapper = new GamNativeAdMapper(mediationNativeAdConfiguration.getContext(), mNativeAd);
                                mediationNativeAdCallback = mediationAdLoadCallback.onSuccess(mapper);
                            }
                        } catch (Throwable t) {
                            if (debug) {
                                Log.e(TAG, StringDecryptor.decrypt(""), t);
                            }
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        try {
                            mediationNativeAdCallback.reportAdClicked();
                        } catch (Throwable t) {
                            if (debug) {
                                Log.e(TAG, StringDecryptor.decrypt(""), t);
                            }
                        }
                        if (debug) {
                            StringDecryptor.decrypt("");
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        try {
                            mediationNativeAdCallback.onAdClosed();
                        } catch (Throwable t) {
                            if (debug) {
                                Log.e(TAG, StringDecryptor.decrypt(""), t);
                            }
                        }

                        if (debug) {
                            StringDecryptor.decrypt("");
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (debug) {
                            Log.e(TAG, StringDecryptor.decrypt("") + loadAdError);
                        }
                        try {
                            mediationAdLoadCallback.onFailure(loadAdError);
                        } catch (Throwable t) {
                            if (debug) {
                                Log.e(TAG, StringDecryptor.decrypt(""), t);
                            }
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        try {
                            mediationNativeAdCallback.reportAdImpression();
                        } catch (Throwable t) {
                            if (debug) {
                                Log.e(TAG, StringDecryptor.decrypt(""), t);
                            }
                        }

                        if (debug) {
                            StringDecryptor.decrypt("");
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        try {
                            mediationNativeAdCallback.onAdOpened();
                        } catch (Throwable t) {
                            if (debug) {
                                Log.e(TAG, StringDecryptor.decrypt(""), t);
                            }
                        }
                        if (debug) {
                            StringDecryptor.decrypt("");
                        }
                    }
                }).withNativeAdOptions(mediationNativeAdConfiguration.getNativeAdOptions());
        AdLoader adLoader = builder.build();
        // The request is built empty and carries no targeting from the mediation configuration;
        // the result arrives later in the listeners above.
        adLoader.loadAd(new AdManagerAdRequest.Builder().build());
    }
}
