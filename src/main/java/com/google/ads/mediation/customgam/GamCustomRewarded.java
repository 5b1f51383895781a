/*
 * Loads and shows one Google Ad Manager rewarded ad as a mediation rewarded ad. loadAd parses a
 * JSON server parameter for the ad unit and debug flag in the same way as the native loader, then
 * calls RewardedAd.load. On success it hands this object to onSuccess and keeps both the returned
 * callback and the loaded ad. showAd plays the stored ad, and the FullScreenContentCallback
 * attached on load forwards click, impression, open, video start, close and show-failure events to
 * the kept callback. Dismissal or a show failure clears the stored ad, so each load supports one
 * show.
 */
package com.google.ads.mediation.customgam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.support.content.StringDecryptor;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class GamCustomRewarded implements MediationRewardedAd {
    private final String TAG = GamCustomRewarded.class.getSimpleName();

    public boolean debug = false;
    private final MediationRewardedAdConfiguration mediationRewardedAdConfiguration;
    /**
     * Returned by onSuccess in onAdLoaded; every event forward and both failure branches of showAd
     * call through it, so it must be set before showAd runs.
     */
    private MediationRewardedAdCallback rewardedAdCallback;
    private final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback;
    /**
     * Set only in onAdLoaded and cleared on dismissal, on a show failure or on a failed load;
     * showAd reads it to decide whether there is anything to play.
     */
    private RewardedAd mAdManagerRewardedAd;

    public GamCustomRewarded(MediationRewardedAdConfiguration adConfiguration,
                             MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        mediationRewardedAdConfiguration = adConfiguration;
        mediationAdLoadCallback = callback;
    }

    /**
     * Called when the user earns a reward
     */
    private void logReward(RewardItem item) {
        Log.d(TAG, StringDecryptor.decrypt(""));
        item.getAmount();
        item.getType();
        // Passes the SDK's RewardItem on unchanged, so the reported amount and type are those the
        // ad unit supplied.
        rewardedAdCallback.onUserEarnedReward(item);
    }

    /**
     * Identify if AdUnit is Null or Empty
     */
    private static boolean isEmptyAdId(String adUnit) {
        // Same rule as the native loader: null, zero-length or a case-insensitive match of the
        // value StringDecryptor returns here counts as no ad unit.
        return adUnit == null || adUnit.equalsIgnoreCase(StringDecryptor.decrypt("")) || adUnit.length() == 0;
    }

    public void loadAd() {
        String adUnit = "";
        // Get Ad Unit ID from server for Inventory
        String jsonString = mediationRewardedAdConfiguration.getServerParameters().getString(StringDecryptor.decrypt(""), "");
        if (null != jsonString) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                adUnit = jsonObject.optString(StringDecryptor.decrypt(""), "");
                // Present key with a non-matching value turns debug off; an absent key leaves it
                // as it was.
                if (jsonObject.has(StringDecryptor.decrypt(""))) {
                    String debugParam = jsonObject.optString(StringDecryptor.decrypt(""), "");
                    if (debugParam.equals(StringDecryptor.decrypt(""))) {
                        debug = true;
                    } else {
                        debug = false;
                    }
                }
            } catch (Throwable t) {
                Log.e(TAG, StringDecryptor.decrypt("") + jsonString, t);
            }
        }

        // Returns after onFailure, so RewardedAd.load is never called without an ad unit.
        if (isEmptyAdId(adUnit)) {
            Log.e(TAG, StringDecryptor.decrypt(""));
            AdError error = new AdError(1, StringDecryptor.decrypt(""), "");
            mediationAdLoadCallback.onFailure(error);
            return;
        }

        // Built empty, with no targeting taken from the mediation configuration.
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        RewardedAd.load(mediationRewardedAdConfiguration.getContext(), adUnit, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                if (debug) {
                    StringDecryptor.decrypt("");
                }

                try {
                    // onSuccess receives this object, which is how the mediation SDK later reaches
                    // showAd; the loaded ad is stored only after onSuccess returns.
                    rewardedAdCallback = mediationAdLoadCallback.onSuccess(GamCustomRewarded.this);
                    mAdManagerRewardedAd = rewardedAd;
                } catch (Throwable t) {
                    if (debug) {
                        Log.e(TAG, StringDecryptor.decrypt(""), t);
                    }
                }
                // Attached at load time, before any show, so every full-screen event of this ad
                // reaches the mediation callback; each forward sits in its own try block and logs
                // only in debug mode.
                mAdManagerRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        if (debug) {
                            StringDecryptor.decrypt("");
                        }
                        try {
                            rewardedAdCallback.reportAdClicked();
                        } catch (Throwable t) {
                            if (debug) {
                                Log.e(TAG, StringDecryptor.decrypt(""), t);
                            }
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (debug) {
                            StringDecryptor.decrypt("");
                        }
                        try {
                            // Clearing the ad before onAdClosed means a later showAd reports code
                            // 3 instead of showing a dismissed ad again.
                            mAdManagerRewardedAd = null;
                            rewardedAdCallback.onAdClosed();
                        } catch (Throwable t) {
                            if (debug) {
                                Log.e(TAG, StringDecryptor.decrypt(""), t);
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        if (debug) {
                            Log.e(TAG, StringDecryptor.decrypt("")
                                    + adError);
                        }
                        try {
                            // Cleared for the same reason as on dismissal, so a retry reports code
                            // 3 rather than reusing this ad.
                            mAdManagerRewardedAd = null;
                            rewardedAdCallback.onAdFailedToShow(adError);
                        } catch (Throwable t) {
                            if (debug) {
                                Log.e(TAG, StringDecryptor.decrypt(""), t);
                            }
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        if (debug) {
                            StringDecryptor.decrypt("");
                        }
                        try {
                            rewardedAdCallback.reportAdImpression();
                        } catch (Throwable t) {
                            if (debug) {
                                Log.e(TAG, StringDecryptor.decrypt(""), t);
                            }
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        if (debug) {
                            StringDecryptor.decrypt("");
                        }
                        try {
                            rewardedAdCallback.onAdOpened();
                        } catch (Throwable t) {
                            if (debug) {
                                Log.e(TAG, StringDecryptor.decrypt(""), t);
                            }
                        }

                        // Opened and video start sit in separate try blocks, so an exception from
                        // the first does not suppress the second.
                        try {
                            rewardedAdCallback.onVideoStart();
                        } catch (Throwable t) {
                            if (debug) {
                                Log.e(TAG, StringDecryptor.decrypt(""), t);
                            }
                        }
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (debug) {
                    Log.e(TAG, StringDecryptor.decrypt("") + loadAdError);
                }
                try {
                    // The SDK's LoadAdError is forwarded unchanged, so the mediation layer sees
                    // the loader's own code and message.
                    mAdManagerRewardedAd = null;
                    mediationAdLoadCallback.onFailure(loadAdError);
                } catch (Throwable t) {
                    if (debug) {
                        Log.e(TAG, StringDecryptor.decrypt(""), t);
                    }
                }
            }
        });
    }

    @Override
    public void showAd(Context context) {
        // RewardedAd.show needs an Activity; any other context fails with code 1 without touching
        // the stored ad.
        if (context instanceof Activity) {
            if (mAdManagerRewardedAd != null) {
                try {
                    // The reward listener forwards each earned reward through logReward to the
                    // mediation callback; an exception thrown by show is caught and logged only in
                    // debug mode, and no failure is reported for it.
                    mAdManagerRewardedAd.show((Activity) context, item -> logReward(item));
                } catch (Throwable t) {
                    if (debug) {
                        Log.e(TAG, StringDecryptor.decrypt(""), t);
                    }
                }
            } else {
                if (debug) {
                    Log.d(TAG, StringDecryptor.decrypt(""));
                }
                // Reached when no ad was loaded or it was already dismissed or failed to show;
                // reported with code 3.
                rewardedAdCallback.onAdFailedToShow(new AdError(3, StringDecryptor.decrypt(""), ""));
            }
        } else {
            rewardedAdCallback.onAdFailedToShow(new AdError(1, StringDecryptor.decrypt(""), ""));
        }
    }
}
