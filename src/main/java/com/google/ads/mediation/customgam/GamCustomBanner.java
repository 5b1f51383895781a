/*
 * Connects an Ad Manager banner to the Google Mobile Ads mediation flow. loadAd reads a JSON
 * settings string from the server parameters and takes the ad unit ID and an optional debug flag
 * from it; it then either reports failure to the load callback or builds an AdManagerAdView and
 * starts a request. This object is registered as the view's AdListener, so the view reports its
 * load result through onAdLoaded or onAdFailedToLoad, which pass it on to the mediation load
 * callback. After a successful load, the callback returned by onSuccess is stored, and later
 * click, impression, open and close events are forwarded to it.
 */
package com.google.ads.mediation.customgam;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.support.content.StringDecoder;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class GamCustomBanner extends AdListener implements MediationBannerAd {
    private final String TAG = GamCustomBanner.class.getSimpleName();
    /**
     * loadAd sets this from the settings JSON, but only when the debug key is present; otherwise
     * it stays false. It gates the error logging in the listener methods.
     */
    public boolean debug = false;

    private final MediationBannerAdConfiguration mediationBannerAdConfiguration;
    private final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback;
    /**
     * Stays null until onAdLoaded receives it from onSuccess, and onAdClosed resets it to null.
     * Events that arrive outside that window are not forwarded.
     */
    private MediationBannerAdCallback bannerAdCallback;
    private AdManagerAdView adView;

    public GamCustomBanner(@NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration, @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {
        this.mediationBannerAdConfiguration = mediationBannerAdConfiguration;
        this.mediationAdLoadCallback = mediationAdLoadCallback;
    }

    // Check adUnitId
    private static boolean isEmptyAdId(String adUnitId) {
        // Returns true for null, for a zero-length string, or for a case-insensitive match with a
        // decoded string. loadAd treats any true result as a configuration failure.
        return (adUnitId == null) || (adUnitId.equalsIgnoreCase(StringDecoder.decode("")) || adUnitId.length() == 0);
    }

    @Override
    public View getView() {
        return adView;
    }

    public void loadAd() {
        String adUnitId = "";
        // A missing key yields the empty default. The JSON parser rejects an empty string, so the
        // catch below logs it and adUnitId stays empty, which leads to the failure branch.
        String settings = mediationBannerAdConfiguration.getServerParameters().getString(StringDecoder.decode(""), "");
        if (settings != null) {
            try {
                JSONObject jsonObject = new JSONObject(settings);
                adUnitId = jsonObject.optString(StringDecoder.decode(""), "");
                // When the key is present, only an exact match with the decoded value enables
                // debug, and any other value disables it.
                if(jsonObject.has(StringDecoder.decode(""))) {
                    String debugString = jsonObject.optString(StringDecoder.decode(""), "");
                    if (debugString.equals(StringDecoder.decode(""))) {
                        debug = true;
                    } else {
                        debug = false;
                    }
                }
            } catch (Throwable e) {
                // Catching Throwable keeps a malformed settings string from escaping loadAd. The
                // raw settings are appended to the log message.
                Log.e(TAG, StringDecoder.decode("") + settings, e);
            }
        }

        if (isEmptyAdId(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(""));
            // Failure is reported with code 1 and an empty domain before returning, so no view is
            // created.
            AdError error = new AdError( 1, StringDecoder.decode(""), "");
            mediationAdLoadCallback.onFailure(error);
            return;
        }

        try {
            AdSize adSize = mediationBannerAdConfiguration.getAdSize();
            // Registering this object as the listener is what routes the view's load outcome back
            // into the mediation callback.
            adView = new AdManagerAdView(mediationBannerAdConfiguration.getContext());
            adView.setAdUnitId(adUnitId);
            adView.setAdSizes(adSize);
            adView.setAdListener(this);
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

            adView.loadAd(adRequest);
        } catch (Throwable e) {
            // Any exception raised while building the view or sending the request is reported as a
            // code 1 failure. adView may already hold the partly configured view at that point.
            AdError error = new AdError( 1, StringDecoder.decode(""), "");
            mediationAdLoadCallback.onFailure(error);
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (debug) {
            StringDecoder.decode("");
        }
        if (bannerAdCallback != null) {
            try {
                bannerAdCallback.reportAdClicked();
            } catch (Throwable e) {
                if (debug) {
                    Log.e(TAG, StringDecoder.decode(""), e);
                }
            }
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();

        if (debug) {
            StringDecoder.decode("");
        }

        if (bannerAdCallback != null) {
            try {
                bannerAdCallback.onAdClosed();
                // Clearing the callback stops later events from being forwarded. This only runs if
                // onAdClosed itself did not throw.
                bannerAdCallback = null;
            } catch (Throwable e) {
                if (debug) {
                    Log.e(TAG, StringDecoder.decode(""), e);
                }
            }
        }

    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);

        if (debug) {
            String log = StringDecoder.decode("") + adError;
        }

        try {
            // LoadAdError extends AdError, so it is passed to the mediation callback unchanged.
            mediationAdLoadCallback.onFailure(adError);
        } catch (Throwable e) {
            if (debug) {
                Log.e(TAG, StringDecoder.decode(""), e);
            }
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if (debug) {
            StringDecoder.decode("");
        }
        if (bannerAdCallback != null) {
            try {
                bannerAdCallback.reportAdImpression();
            } catch (Throwable e) {
                if (debug) {
                    Log.e(TAG, StringDecoder.decode(""), e);
                }
            }
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        if (debug) {
            StringDecoder.decode("");
        }

        try {
            // onSuccess returns the callback that the event methods use. If onSuccess throws,
            // bannerAdCallback keeps its earlier value.
            bannerAdCallback = mediationAdLoadCallback.onSuccess(this);
        } catch (Throwable e) {
            if (debug) {
                StringDecoder.decode("");
            }
        }
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();

        if (debug) {
            StringDecoder.decode("");
        }

        if (bannerAdCallback != null) {
            try {
                bannerAdCallback.onAdOpened();
            } catch (Throwable e) {
                if (debug) {
                    Log.e(TAG, StringDecoder.decode(""), e);
                }
            }
        }
    }
}
