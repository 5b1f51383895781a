/*
 * Runs the launch screen: it shows a progress bar while a splash ad or an interstitial ad loads,
 * then opens MainActivity. onCreate reads the launch extras for analytics, uses remote config to
 * choose the interstitial path or the splash-ad path, starts the ad load, and then starts the
 * progress animation. The ad callbacks set defaultLoadIsFinish, and the animator polls that flag
 * to switch to a short finishing run. When progress reaches 1000, showSplash shows the ad if it is
 * ready or calls goAct. goAct can also be reached from ad-close callbacks, taps on the root, or
 * onResume after an ad click, and it finishes this activity.
 */
package com.calteno.explore.app.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.base.BaseActivity;
import com.calteno.explore.app.main.MainActivity;
import com.calteno.explore.push.IntentHelper;
import com.calteno.explore.utils.ActivityStateUtils;
import com.calteno.explore.app.widget.StorageUtils;
import com.calteno.explore.utils.StatusBarUtils;
import com.calteno.mobile.file.master.R;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActivityHelper;
import unnamed.AdListener2;
import unnamed.AdManager;
import unnamed.Preferences;
import unnamed.Analytics;
import unnamed.ConfigManager;
import unnamed.EventSender;
import unnamed.Tracker2;
import unnamed.LaunchHelper;
import unnamed.RemoteConfig;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();

    @BindView(R.id.ex)
    TextView appName;
    @BindView(R.id.a2c)
    ProgressBar progressbar;
    @BindView(R.id.a3u)
    ViewGroup rootLayout;
    @BindView(R.id.go)
    ImageView bgImage;
    @BindView(R.id.bo)
    LottieAnimationView adComingLottie;
    @BindView(R.id.c1)
    ViewGroup adComingLayout;
    @BindView(R.id.gz)
    TextView bottomContent;
    /**
     * Last progress value written by the forward animator, from 0 to 1000; the finishing animator
     * starts from it so the bar does not jump back.
     */
    private int mCurrentValue;

    private Unbinder unbinder;
    /**
     * Set when the splash ad is clicked; onAdClosed then skips goAct and onResume navigates
     * instead once the user returns.
     */
    private boolean splashAdClicked;
    private boolean mUseInterstitial;
    /**
     * True once the ad load reports loaded or error, or at once when no splash is needed; initView
     * and the forward animator both read it.
     */
    private boolean defaultLoadIsFinish;
    /**
     * Fixed in initData; when true, no ad is loaded and showSplash goes straight to goAct.
     */
    private boolean mNotLoadSplash;

    private ValueAnimator valueAnimator;

    /**
     * Wall-clock milliseconds; their difference in the interstitial close callback decides whether
     * the close came right after a click.
     */
    private long mClickTime = 0;
    private long mDismissTime = 0;
    /**
     * Atomic so that getAndSet in onResume consumes the request exactly once.
     */
    private AtomicBoolean mEnterMainOnResume = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle bundle) {
        setImmersiveStatusBar(true);
        super.onCreate(bundle);
        setContentView(R.layout.ap);
        StatusBarUtils.setStatusBarDark(this, true);
        unbinder = ButterKnife.bind(this);
        // Order matters: initData sets mNotLoadSplash and mUseInterstitial, which loadSplash
        // reads, and loadSplash may set defaultLoadIsFinish before initView picks the animation
        // direction.
        initData();
        loadSplash();
        doWidgetEvent();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // The extra is reported as an event name only when it is present and non-empty.
        if (null != intent && intent.hasExtra(StringDecoder.decode(""))) {
            String quickOpen = intent.getStringExtra(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(quickOpen)) {
                Analytics.trackEvent(getApplicationContext(), quickOpen);
            }
        }

        mNotLoadSplash = notLoadSplash();
        mUseInterstitial = RemoteConfig.isFeatureEnabled(StringDecoder.decode(""));
        // Each branch sends its own event only while its stored preference flag is false, and sets
        // the flag straight after so later launches skip it.
        if (mUseInterstitial) {
            if (Preferences.getInstance().getBooleanFromInt(StringDecoder.decode(""), false)) {
            } else {
                Analytics.trackEvent(this, StringDecoder.decode(""));
                Preferences.getInstance().setBooleanAsInt(StringDecoder.decode(""), true);
            }
        } else {
            if (Preferences.getInstance().getBooleanFromInt(StringDecoder.decode(""), false)) {
            } else {
                Analytics.trackEvent(this, StringDecoder.decode(""));
                Preferences.getInstance().setBooleanAsInt(StringDecoder.decode(""), true);
            }
        }

        // getLaunchIntent returns the same intent object after adding deep-link extras to it;
        // source and from stay empty strings when their extras are absent.
        Intent param = getLaunchIntent(getIntent());
        if (null != param) {
            String source = "";
            String from = "";
            if (param.hasExtra(StringDecoder.decode(""))) {
                source = param.getStringExtra(StringDecoder.decode(""));
            }

            if (param.hasExtra(StringDecoder.decode(""))) {
                from = param.getStringExtra(StringDecoder.decode(""));
            }

            Tracker2.configure(source, from, StringDecoder.decode(""));
        }
    }

    /**
     * In its only caller p is getIntent() itself, so the helper copies extras within one intent
     * and returns it.
     */
    private Intent getLaunchIntent(Intent p) {
        IntentHelper.applyDeepLinkExtras(p, getIntent());
        return p;
    }


    private void loadSplash() {
        // Marking loading finished here makes initView run only the 600 ms finishing animation,
        // after which showSplash goes straight to main.
        if (mNotLoadSplash) {
            defaultLoadIsFinish = true;
            return;
        }

        // The launch kind is reported by priority: the notFromLaunchIcon extra wins over the
        // background extra, and a third event covers everything else.
        if (notFromLaunchIcon()) {
            EventSender.sendStaticBundleEvent(getApplicationContext(), StringDecoder.decode(""), null, null);
        } else if (fromBackGround()) {
            EventSender.sendStaticBundleEvent(getApplicationContext(), StringDecoder.decode(""), null, null);
        } else {
            EventSender.sendStaticBundleEvent(getApplicationContext(), StringDecoder.decode(""), null, null);
        }

        if (mUseInterstitial) {
            // bottomContent is made visible only on the interstitial path and only when this
            // config flag is true.
            if (ConfigManager.isDisabledFlag()) {
                bottomContent.setVisibility(View.VISIBLE);
            }

            ActivityHelper.instance.load(this, StringDecoder.decode(""), new AdListener2() {
                @Override
                public void onAdClicked(String key, String type, String msg) {
                    // Read in splashInterstitialShow's close callback to tell a close right after
                    // a click apart from a plain close.
                    mClickTime = System.currentTimeMillis();
                }

                @Override
                public void onAdLoaded(String key, String type) {
                    super.onAdLoaded(key, type);
                    // Both loaded and error set the flag, because the animator only needs to know
                    // waiting is over; showSplash checks readiness again itself.
                    defaultLoadIsFinish = true;
                }

                @Override
                public void onError(String key, String type) {
                    super.onError(key, type);
                    defaultLoadIsFinish = true;
                }
            });
        } else {
            AdManager.getInstance(this).playAdWithCallback(StringDecoder.decode(""), new AdListener2() {
                @Override
                public void onAdLoaded(String key, String type) {
                    super.onAdLoaded(key, type);
                    defaultLoadIsFinish = true;
                }

                @Override
                public void onError(String key, String type) {
                    super.onError(key, type);
                    defaultLoadIsFinish = true;
                }
            });
        }
    }

    private void initView() {
        // If loading already finished, forward is false and the bar fills from 0 to 1000 in 600
        // ms.
        startLoadAnim(!defaultLoadIsFinish);
    }

    /**
     * Forward mode animates 0→600→1000 linearly over the configured duration, default 16000 ms, so
     * with the default the bar is at 600 at 8000 ms; once play time passes 3000 ms and the load is
     * finished, it switches to a 600 ms finishing run from the current value. For example, a load
     * that finishes at 1 s waits until 3000 ms, when the value is 600×3000/8000 = 225, then fills
     * 225→1000.
     */
    public void startLoadAnim(boolean forward) {
        if (forward) {
            valueAnimator = ValueAnimator.ofInt(0, 600, 1000);
            valueAnimator.setDuration(ConfigManager.parseLongOr(StringDecoder.decode(""), 16000));
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(valueAnimator1 -> {
                if (ActivityStateUtils.isActivityFinished(SplashActivity.this)) {
                    return;
                }

                // Once the ad has loaded, finish the remaining progress quickly
                if (valueAnimator.getCurrentPlayTime() > 3000 && defaultLoadIsFinish) {
                    // Cancel before restarting because startLoadAnim replaces valueAnimator, and
                    // the old listener must stop writing progress.
                    valueAnimator.cancel();
                    startLoadAnim(false);
                    return;
                }

                mCurrentValue = (int) valueAnimator1.getAnimatedValue();
                progressbar.setProgress(mCurrentValue);
                // Reached only when the load never reported finishing within the full duration;
                // showSplash then decides between showing the ad and going to main.
                if (mCurrentValue >= 1000) {
                    valueAnimator.cancel();
                    showSplash();
                }
            });
        } else {
            // Starts from mCurrentValue, which may be 0 if the forward run never ticked, and
            // always lasts 600 ms whatever distance is left.
            valueAnimator = ValueAnimator.ofInt(mCurrentValue, 1000);
            valueAnimator.setDuration(600);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(valueAnimator1 -> {
                int value = (int) valueAnimator1.getAnimatedValue();
                if (ActivityStateUtils.isActivityFinished(SplashActivity.this)) {
                    return;
                }

                progressbar.setProgress(value);
                if (value >= 1000) {
                    showSplash();
                }
            });
        }
        valueAnimator.start();
    }

    /**
     * Copies two string extras from the launch intent into the MainActivity intent, using empty
     * strings when they are absent, then finishes this activity.
     */
    private void goAct() {
        Intent intent = new Intent(this, MainActivity.class);
        if (null != getIntent()) {
            String fromValue = "";
            if (getIntent().hasExtra(StringDecoder.decode(""))) {
                fromValue = getIntent().getStringExtra(StringDecoder.decode(""));
            }

            String preEvent = "";
            if (getIntent().hasExtra(StringDecoder.decode(""))) {
                preEvent = getIntent().getStringExtra(StringDecoder.decode(""));
            }
            intent.putExtra(StringDecoder.decode(""), fromValue);
            intent.putExtra(StringDecoder.decode(""), preEvent);
        }
        SplashActivity.startActivitySafely(this, intent);
        finish();
    }

    /**
     * Only the presence of the extra matters; its value is ignored.
     */
    private boolean fromBackGround() {
        return null != getIntent() && getIntent().hasExtra(StringDecoder.decode(""));
    }

    private boolean notFromLaunchIcon() {
        return (null != getIntent()) && getIntent().hasExtra(StringDecoder.decode(""));
    }

    /**
     * The splash is skipped only for launches with the notFromLaunchIcon extra when
     * LaunchHelper.shouldShow() returns false; other launches always load an ad.
     */
    private boolean notLoadSplash() {
        return notFromLaunchIcon() && !LaunchHelper.shouldShow();
    }

    private void showSplash() {
        if (mNotLoadSplash) {
            goAct();
            return;
        }

        if (mUseInterstitial) {
            // If the interstitial is not loaded by the time the bar completes, the user goes
            // straight to main.
            if (ActivityHelper.instance.isLoaded(this, StringDecoder.decode(""))) {
                // When the flag is true, the Lottie asset plays twice (repeat count 1) in
                // adComingLayout before the interstitial is shown from onAnimationEnd; while that
                // layout is visible, back presses are ignored.
                if (ConfigManager.isDisabledFlag()) {
                    adComingLayout.setVisibility(View.VISIBLE);
                    LottieComposition composition = LottieComposition.Factory.fromFileSync(this, StringDecoder.decode(""));
                    adComingLottie.setRepeatCount(1);
                    adComingLottie.setComposition(composition);
                    adComingLottie.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            splashInterstitialShow();
                        }
                    });
                    adComingLottie.playAnimation();
                } else {
                    splashInterstitialShow();
                }
            }else{
                goAct();
            }
        } else {
            // The listener is registered first, and then readiness is checked and the ad is
            // rendered into rootLayout, so show, click and close events reach these callbacks.
            ActivityHelper.instance.show(this, StringDecoder.decode(""), new AdListener2() {
                @Override
                public void onAdShown(String key, String adtype) {
                    super.onAdShown(key, adtype);
                    try {
                        // Non-icon launches also record the display with LaunchHelper before
                        // sending their event.
                        if (notFromLaunchIcon()) {
                            LaunchHelper.recordDisplay();
                            EventSender.sendStaticBundleEvent(getApplicationContext(), StringDecoder.decode(""), null, null);
                        } else {
                            EventSender.sendStaticBundleEvent(getApplicationContext(), StringDecoder.decode(""), null, null);
                        }
                        // After 1000 ms, captures rootLayout as a bitmap and sets it as bgImage's
                        // background; it returns early if the activity has finished or the capture
                        // gives null.
                        rootLayout.postDelayed(() -> {
                            if (ActivityStateUtils.isActivityFinished(SplashActivity.this)) {
                                return;
                            }

                            Bitmap bitmap = StorageUtils.captureViewBitmap(rootLayout);
                            if (bitmap == null) {
                                return;
                            }

                            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                            if (drawable == null) {
                                return;
                            }

                            bgImage.setVisibility(View.VISIBLE);
                            bgImage.setBackground(drawable);
                        }, 1000);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdClicked(String key, String adtype, String msg) {
                    super.onAdClicked(key, adtype, msg);
                    splashAdClicked = true;
                }

                @Override
                public void onAdClosed(String key, String adtype) {
                    super.onAdClosed(key, adtype);
                    // After a click, navigation is left to onResume so it happens when the user
                    // comes back.
                    if (!splashAdClicked) {
                        goAct();
                    }
                }
            });

            // If the splash ad is not ready, the user goes straight to main; otherwise a tap
            // anywhere on the root also leads to main.
            if (AdManager.getInstance(this).isAdReady(StringDecoder.decode(""))) {
                AdManager.getInstance(this).renderAdInto(StringDecoder.decode(""), rootLayout);
                rootLayout.setOnClickListener(view -> {
                    Tracker.onClick(view);
                    goAct();
                });
            } else {
                goAct();
            }
        }
    }

    /**
     * Shows the loaded interstitial, reports the launch kind when it appears, and decides how to
     * navigate when it closes.
     */
    private void splashInterstitialShow() {
        try {
            ActivityHelper.instance.showInterstitial(this, StringDecoder.decode(""), new AdListener2() {
                @Override
                public void onAdShown(String key, String adtype) {
                    super.onAdShown(key, adtype);
                    if (!ActivityStateUtils.isActivityFinished(SplashActivity.this)) {
                        if (notFromLaunchIcon()) {
                            LaunchHelper.recordDisplay();
                            EventSender.sendStaticBundleEvent(getApplicationContext(), StringDecoder.decode(""), null, null);
                        } else if (fromBackGround()) {
                            EventSender.sendStaticBundleEvent(getApplicationContext(), StringDecoder.decode(""), null, null);
                        } else {
                            EventSender.sendStaticBundleEvent(getApplicationContext(), StringDecoder.decode(""), null, null);
                        }
                        // Hides the ad-coming layout 1000 ms after the ad appears, which also lets
                        // back presses through again.
                        new Handler().postDelayed(() -> {
                            if (!ActivityStateUtils.isActivityFinished(SplashActivity.this)) {
                                adComingLayout.setVisibility(View.GONE);
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onAdClosed(String key, String adtype) {
                    mDismissTime = System.currentTimeMillis();
                    // mClickTime stays 0 when no click happened, so value is the whole epoch time
                    // and goAct runs at once; a click at t followed by a close at t+200 gives 200,
                    // which is under 500.
                    long value = mDismissTime - mClickTime;
                    Log.v(TAG, StringDecoder.decode("") + value);
                    // Closed right after a click: go to the main screen when this activity resumes
                    if (value < 500) {
                        mEnterMainOnResume.set(true);
                    } else {
                        goAct();
                    }
                }
            });

            // A tap on the root leads to main while the interstitial flow is running.
            rootLayout.setOnClickListener(view -> {
                Tracker.onClick(view);
                goAct();
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // When this config check is true, back is ignored entirely; otherwise it is ignored
            // only while adComingLayout is visible, and if either check throws, default back
            // handling runs.
            if (ConfigManager.isEnabledWithDevice()) {
                return;
            }
            if (adComingLayout.getVisibility() != View.VISIBLE) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != unbinder) {
            unbinder.unbind();
        }
        // Cancelling stops further progress updates; the update listeners also return early once
        // the activity has finished.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a splash-ad click, every resume navigates to main, while the interstitial request
        // is cleared by getAndSet so it fires once.
        if (splashAdClicked) {
            goAct();
        }
        if (mEnterMainOnResume.getAndSet(false)) {
            goAct();
        }
    }

    private void doWidgetEvent() {
        // Sends the widget extra's value as a parameter of one analytics event, only when that
        // extra is present.
        if (null != getIntent() && getIntent().hasExtra(StringDecoder.decode(""))) {
            Analytics.trackWithParam(this, StringDecoder.decode(""), getIntent().getStringExtra(StringDecoder.decode("")));
        }
    }

    /**
     * Returns without starting anything when the intent is null; otherwise starts it from the
     * given activity.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
