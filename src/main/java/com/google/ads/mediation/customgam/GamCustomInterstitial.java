/*
 * Loads and shows an Ad Manager interstitial for mediation. loadAd parses a JSON settings string
 * from the server parameters to get the ad unit ID and the debug flag, rejects an empty ID, and
 * then calls AdManagerInterstitialAd.load asynchronously. On success, the anonymous load callback
 * stores the ad, gets the mediation callback from onSuccess, and attaches a
 * FullScreenContentCallback that forwards click, impression, open, close and show-failure events.
 * showAd relies on state set during that load and needs an Activity context. The stored ad and the
 * mediation callback are shared by the load callback, the full-screen callback and showAd.
 */
package com.google.ads.mediation.customgam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.support.content.StringDecoder;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class GamCustomInterstitial implements MediationInterstitialAd {
    private final String TAG = GamCustomInterstitial.class.getSimpleName();
    /**
     * Changed by loadAd only when the settings JSON contains the debug key. It gates part of the
     * error and debug logging.
     */
    public boolean debug = false;

    /**
     * Set in onAdLoaded and cleared in onAdFailedToLoad. While it is null, showAd shows nothing.
     */
    private AdManagerInterstitialAd mAdManagerInterstitialAd;
    private final MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration;
    private final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback;
    /**
     * Assigned from onSuccess in the load callback and used by every full-screen event handler.
     */
    private MediationInterstitialAdCallback interstitialAdCallback;

    public GamCustomInterstitial(@NonNull MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
                                 @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {
        this.mediationInterstitialAdConfiguration = mediationInterstitialAdConfiguration;
        this.mediationAdLoadCallback = mediationAdLoadCallback;
    }

    // Check adUnitId
    private static boolean isEmptyAdId(String adUnitId) {
        // Returns true for null, for empty, or for a case-insensitive match with a decoded string.
        // Any true result makes loadAd report failure.
        return (adUnitId == null) || (adUnitId.equalsIgnoreCase(StringDecoder.decode("")) || adUnitId.length() == 0);
    }

    public void loadAd() {
        String adUnitId = "";
        // If the key is missing, the empty default makes the JSONObject constructor throw. The
        // catch logs it, adUnitId stays empty, and the request fails below.
        String settings = mediationInterstitialAdConfiguration.getServerParameters().getString(StringDecoder.decode(""), "");
        if (settings != null) {
            try {
                JSONObject jsonObject = new JSONObject(settings);
                adUnitId = jsonObject.optString(StringDecoder.decode(""), "");
                if(jsonObject.has(StringDecoder.decode(""))) {
                    String debugString = jsonObject.optString(StringDecoder.decode(""), "");

                    // Debug turns on only for an exact match with the decoded value; any other
                    // value present turns it off.
                    if (debugString.equals(StringDecoder.decode(""))) {
                        debug = true;
                    } else {
                        debug = false;
                    }
                }
            } catch (Throwable e) {
                Log.e(TAG, StringDecoder.decode("") + settings, e);
            }
        }

        if (isEmptyAdId(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(""));
            // Failure is reported with code 1 and an empty domain, and the method returns before
            // any ad request is built.
            AdError error = new AdError( 1, StringDecoder.decode(""), "");
            mediationAdLoadCallback.onFailure(error);
            return;
        }

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        // The load is asynchronous. The anonymous callback reaches this object's fields through
        // GamCustomInterstitial.this, and the results arrive after loadAd has returned.
        AdManagerInterstitialAd.load(mediationInterstitialAdConfiguration.getContext(), adUnitId, adRequest, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AdManagerInterstitialAd adManagerInterstitialAd) {
                super.onAdLoaded(adManagerInterstitialAd);

                if (debug) {
                    StringDecoder.decode("");
                }

                try {
                    // The ad is stored before onSuccess is called, so it is already set if showAd
                    // runs once success is reported.
                    mAdManagerInterstitialAd = adManagerInterstitialAd;
                    interstitialAdCallback = mediationAdLoadCallback.onSuccess(GamCustomInterstitial.this);
                } catch (Throwable e) {
                    if (debug) {
                        Log.e(TAG, StringDecoder.decode(""), e);
                    }
                }

                // Attached after onSuccess, so each handler forwards its event to the callback
                // obtained above. Only the click handler limits its error log to debug mode; the
                // others always log.
                mAdManagerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        if (debug) {
                            StringDecoder.decode("");
                        }
                        try {
                            interstitialAdCallback.reportAdClicked();
                        } catch (Throwable e) {
                            if (debug) {
                                Log.e(TAG, StringDecoder.decode(""), e);
                            }
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();

                        if (debug) {
                            StringDecoder.decode("");
                        }

                        try {
                            interstitialAdCallback.onAdClosed();
                        } catch (Throwable e) {
                            Log.e(TAG, StringDecoder.decode(""), e);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);

                        if (debug) {
                            String log = StringDecoder.decode("") + adError;
                        }

                        try {
                            // The show error is passed through unchanged to the mediation
                            // callback.
                            interstitialAdCallback.onAdFailedToShow(adError);
                        } catch (Throwable e) {
                            Log.e(TAG, StringDecoder.decode(""), e);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();

                        if (debug) {
                            StringDecoder.decode("");
                        }
                        try {
                            interstitialAdCallback.reportAdImpression();
                        } catch (Throwable e) {
                            Log.e(TAG, StringDecoder.decode(""), e);
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();

                        if (debug) {
                            StringDecoder.decode("");
                        }

                        try {
                            interstitialAdCallback.onAdOpened();
                        } catch (Throwable e) {
                            Log.e(TAG, StringDecoder.decode(""), e);
                        }
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (debug) {
                    Log.e(TAG, StringDecoder.decode("") + loadAdError);
                }
                try {
                    // Clears any previously stored ad before reporting failure, so a later showAd
                    // does nothing.
                    mAdManagerInterstitialAd = null;
                    mediationAdLoadCallback.onFailure(loadAdError);
                } catch (Throwable e) {
                    if (debug){
                        Log.e(TAG, StringDecoder.decode(""), e);
                    }
                }
            }
        });

    }

    @Override
    public void showAd(@NonNull Context context) {
        // Showing requires an Activity. Any other context, such as an application context, is
        // reported as a show failure with code 1, and nothing is shown.
        if (!(context instanceof Activity)){
            AdError error = new AdError(1, StringDecoder.decode(""), "");
            interstitialAdCallback.onAdFailedToShow(error);
            return;
        }

        if (mAdManagerInterstitialAd != null) {
            try {
                // Only starts the display. Open, impression, click and close are reported later
                // through the full-screen callback.
                mAdManagerInterstitialAd.show((Activity)context);
                if (debug){
                    StringDecoder.decode("");
                }
            } catch (Throwable e) {
                if (debug){
                    Log.e(TAG, StringDecoder.decode(""), e);
                }
            }
        } else {
            // With no loaded ad, nothing is shown and no failure is sent to the mediation
            // callback; at most a debug line is logged.
            if (debug){
                Log.d(TAG, StringDecoder.decode(""));
            }
        }
    }

}
