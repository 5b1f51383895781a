/*
 * Calls the custom mediation event's four load methods the way the mediation SDK would, with the
 * settings JSON under the server parameters. It records each callback's outcome. Missing,
 * unparsable or empty ad-unit settings must fail every format at once with error code 1. A valid
 * ad unit must get its failure only after the main looper runs, as a LoadAdError from the ads SDK.
 */
package com.google.ads.mediation.customgam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The custom event as the mediation SDK drives it: settings JSON in the server parameters, failures handed back. */
@RunWith(RobolectricTestRunner.class)
public class GamCustomEventTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Keeps only the last outcome. onSuccess returns null, so no ad-event callback is handed to
     * the loaded ad.
     */
    private static class Callback<A, C> implements MediationAdLoadCallback<A, C> {
        AdError failure;
        A loaded;

        @Override
        public C onSuccess(A ad) {
            loaded = ad;
            return null;
        }

        @Override
        public void onFailure(AdError error) {
            failure = error;
        }
    }

    /** The settings under the server parameter; the code's keys are hidden strings (""), so they are "". */
    private static Bundle settings(String json) {
        Bundle bundle = new Bundle();
        bundle.putString("", json);
        return bundle;
    }

    @Test
    public void withoutAdUnitEachFormatFailsAtOnce() {
        GamCustomEvent event = new GamCustomEvent();
        Callback<Object, Object> banner = new Callback<>(), interstitial = new Callback<>(), rewarded = new Callback<>(), nativeAd = new Callback<>();
        // Four ways to lack an ad unit: no parameter at all, text that is not JSON, an empty
        // object, and an empty value.
        event.loadBannerAd(new MediationBannerAdConfiguration(app, new Bundle(), null), (MediationAdLoadCallback) banner);
        event.loadInterstitialAd(new MediationInterstitialAdConfiguration(app, settings("not json")), (MediationAdLoadCallback) interstitial);
        event.loadRewardedAd(new MediationRewardedAdConfiguration(app, settings("{}")), (MediationAdLoadCallback) rewarded);
        event.loadNativeAd(new MediationNativeAdConfiguration(app, settings("{\"\":\"\"}"), null), (MediationAdLoadCallback) nativeAd);
        for (Callback<Object, Object> callback : java.util.Arrays.asList(banner, interstitial, rewarded, nativeAd)) {
            // Code 1 is what every one of these cases reports, and no ad is delivered.
            assertEquals(1, callback.failure.getCode());
            assertNull(callback.loaded);
        }
    }

    @Test
    public void theSdksNoFillReachesTheMediationCallback() {
        GamCustomEvent event = new GamCustomEvent();
        Callback<Object, Object> banner = new Callback<>(), interstitial = new Callback<>(), rewarded = new Callback<>(), nativeAd = new Callback<>();
        Bundle unit = settings("{\"\":\"/1234/unit\"}");
        event.loadBannerAd(new MediationBannerAdConfiguration(app, unit, null), (MediationAdLoadCallback) banner);
        event.loadInterstitialAd(new MediationInterstitialAdConfiguration(app, unit), (MediationAdLoadCallback) interstitial);
        event.loadRewardedAd(new MediationRewardedAdConfiguration(app, unit), (MediationAdLoadCallback) rewarded);
        event.loadNativeAd(new MediationNativeAdConfiguration(app, unit, null), (MediationAdLoadCallback) nativeAd);
        // Nothing fails synchronously once an ad unit is present; the result comes later.
        assertNull(banner.failure);
        // Running the main looper delivers the ads SDK's load results, and under Robolectric each
        // format ends in a LoadAdError with no ad.
        shadowOf(Looper.getMainLooper()).idle();
        for (Callback<Object, Object> callback : java.util.Arrays.asList(banner, interstitial, rewarded, nativeAd)) {
            assertTrue(callback.failure instanceof LoadAdError);
            assertNull(callback.loaded);
        }
    }
}
