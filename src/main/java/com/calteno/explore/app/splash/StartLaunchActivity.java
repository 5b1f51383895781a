/*
 * Runs a first-launch flow: a privacy-confirm screen whose open button drives a loading bar, then
 * a storage-permission dialog, then a looping scan animation with its own progress bar, and
 * finally a scan-result layout whose buttons lead to MainActivity. When a stored preference flag
 * is set, the activity instead forwards to SplashActivity and finishes. Interstitial ads are
 * loaded and shown only when a remote feature flag sets mOpenInt. The flags mFirstLoadFinish and
 * defaultLoadIsFinish, set from ad-load callbacks, let each progress animation skip ahead and
 * finish early. Views are bound in onCreate and unbound in onDestroy, and delayed callbacks check
 * that the activity is still alive before touching views.
 */
package com.calteno.explore.app.splash;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.base.BaseActivity;
import com.calteno.explore.app.largefile.StoragePermissionDialog;
import com.calteno.explore.app.main.MainActivity;
import com.calteno.explore.app.permission.PermissionUI;
import com.calteno.explore.app.service.StayService;
import com.calteno.explore.data.memorymodel.AppUsageTracker;
import com.calteno.explore.push.IntentHelper;
import com.calteno.explore.utils.ATDataViewModel;
import com.calteno.explore.utils.ActivityStateUtils;
import com.calteno.explore.utils.ReferrerTracker;
import com.calteno.explore.utils.StatusBarUtils;
import com.calteno.explore.utils.ToastUtils;
import com.calteno.explore.utils.MemoryUtils;
import com.calteno.mobile.file.master.R;

import java.util.Arrays;

import unnamed.ActivityHelper;
import unnamed.AdListener2;
import unnamed.AppLogger;
import unnamed.Preferences;
import unnamed.Analytics;
import unnamed.ConfigManager;
import unnamed.Tracker2;
import unnamed.LocalizedStrings;
import unnamed.RemoteConfig;

public class StartLaunchActivity extends BaseActivity {
    private static final String TAG = StartLaunchActivity.class.getSimpleName();
    @BindView(R.id.vu)
    LottieAnimationView junkScanningView;
    @BindView(R.id.vv)
    TextView junkSize;

    @BindView(R.id.bs)
    TextView adNotice;

    @BindView(R.id.start)
    TextView start;
    @BindView(R.id.a2c)
    ProgressBar progressbar;
    @BindView(R.id.x0)
    ProgressBar loadingProgressbar;
    @BindView(R.id.ao)
    ViewGroup actStartScanningLayout;
    @BindView(R.id.ap)
    ViewGroup actStartScanResultLayout;
    @BindView(R.id.a20)
    ViewGroup privacyConfirmLayout;
    @BindView(R.id.a0v)
    ViewGroup openBtn;
    @BindView(R.id.kf)
    TextView continueTip;
    @BindView(R.id.j4)
    AppCompatCheckBox checkBox;
    @BindView(R.id.a6p)
    TextView scanResultDesc;
    private Unbinder unbinder;
    private Runnable mAnimRunnable;
    private Handler handler = new Handler();
    private ValueAnimator mScanningAnim;
    private ValueAnimator logoAnimator;
    /**
     * Set when the start button begins the first loading bar, and again in the permission
     * callback. It keeps the loading from starting twice and keeps the checkbox checked from then
     * on.
     */
    private boolean mClickStartBtn;
    /**
     * Set when the second interstitial is already ready or finishes loading. It lets startLoadAnim
     * cut the scan short after 4 s.
     */
    private boolean defaultLoadIsFinish;
    /**
     * Last value of the scan progress bar, 0 to 1000. The 600 ms catch-up animation starts from
     * it.
     */
    private int mCurrentValue;
    /**
     * True only once RemoteConfig enables the feature checked in trackOpenInt. Every ad load and
     * show in this class is gated on it.
     */
    private boolean mOpenInt;
    private ValueAnimator valueAnimator;

    /**
     * Set by both the loaded and the error callback of the first ad load, so the first loading bar
     * can finish early whatever the load outcome.
     */
    private boolean mFirstLoadFinish;
    private ValueAnimator mFirstLoadValueAnimator;
    private int mFirstLoadCurrentValue = 0;

    /**
     * Empty body, so Back cannot leave this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarLightMode(this, true);
        // Returning users go to SplashActivity with the deep-link extras of the launching intent.
        // The return skips the layout, binding and initView entirely.
        if (Preferences.getInstance().getBooleanOrDefault(StringDecoder.decode(""), false)) {
            Intent intent = new Intent(this, SplashActivity.class);
            IntentHelper.applyDeepLinkExtras(intent, getIntent());
            safedkStartActivity(this, intent);
            finish();
            return;
        }

        Analytics.report(getApplicationContext(), StringDecoder.decode(""));
        setContentView(R.layout.aq);
        // Binding must come before initView, which reads the bound views.
        unbinder = ButterKnife.bind(this);
        initView();
        Tracker2.configure(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
    }

    // Estimated size: 75% of the used memory plus 1 GB.
    private long getMemory() {
        ActivityManager.MemoryInfo memoryInfo = AppUsageTracker.instance.getMemoryInfo();
        if (memoryInfo != null) {
            // Example: 4 GiB total and 1 GiB available gives 3 GiB used, times 0.75 is 2.25 GiB,
            // plus 1 GiB is 3.25 GiB.
            double useble = (memoryInfo.totalMem - memoryInfo.availMem) * 0.75d;
            return (long) useble + 1073741824L;
        }
        return 0;
    }

    /**
     * Stores a flag, then requests a permission. The callback ignores its arguments and branches
     * only on ReferrerTracker.checkAtDataAllowed.
     */
    private void goAct() {
        Preferences.getInstance().setBoolean(StringDecoder.decode(""), true);
        PermissionUI.requestPermissions(this, Arrays.asList(StringDecoder.decode("")),
                (removed, wrapper, multiple) -> {
                    if (ReferrerTracker.checkAtDataAllowed()) {
                        mClickStartBtn = true;
                        reportScanningLayoutShow();

                        // With an ad ready, the ad is shown and, 500 ms later, the scan layout
                        // appears idle. A tap on it then loads the second ad and starts the scan,
                        // and setClickable(false) blocks further taps. Without an ad, the scan
                        // starts at once.
                        if (mOpenInt && ActivityHelper.INSTANCE.isAdReady(this, StringDecoder.decode(""))) {
                            ActivityHelper.INSTANCE.showAd(this, StringDecoder.decode(""), new SplashAdListener2(this));
                            Analytics.reportWithValue(this, StringDecoder.decode(""), StringDecoder.decode(""));
                            new Handler().postDelayed(() -> {
                                if (!ActivityStateUtils.isActivityDestroyed(StartLaunchActivity.this)) {
                                    actStartScanningLayout.setOnClickListener(v -> {
                                        Tracker.onClick(v);
                                        loadSecondIAD();
                                        showScanLayout(true);
                                        actStartScanningLayout.setClickable(false);
                                    });
                                    showScanLayout(false);
                                }
                            }, 500);
                        } else {
                            loadSecondIAD();
                            Analytics.reportWithValue(this, StringDecoder.decode(""), StringDecoder.decode(""));
                            showScanLayout(true);
                        }
                    } else {
                        try {
                            // When the check fails, the RetryRunnable is posted after 50 ms. Only
                            // if posting throws does the code report and jump to MainActivity, and
                            // errors there are swallowed.
                            new Handler().postDelayed(new RetryRunnable(this), 50);
                        } catch (Exception e) {
                            try {
                                Analytics.report(getApplicationContext(), StringDecoder.decode(""));
                                Intent intent = new Intent(this, MainActivity.class);
                                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                                safedkStartActivity(this, intent);
                                finish();
                            } catch (Exception ex) {
                            }
                        }
                    }
                });

    }


    private void initView() {
        // trackOpenInt runs before the rest so the first ad can begin loading while the confirm
        // screen is still shown.
        scanResultDesc.setText(LocalizedStrings.getLocalizedString(this, StringDecoder.decode("")));

        trackOpenInt();

        SpannableString spannableString = new SpannableString(getString(R.string.q3));
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline spans the whole notice text.
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);
        adNotice.setText(spannableString);
        String[] rst = MemoryUtils.toSizeParts(getMemory());
        // Joins the first two parts returned for the estimated size into one string for the
        // R.string.jp template.
        rst[0] += rst[1];
        junkSize.setText(Html.fromHtml(getString(R.string.jp, rst[0])));

        // Before start, toggling the box reports the change and hides or shows continueTip. After
        // start, unchecking is undone by setChecked(true). That second call leaves the checked
        // state unchanged.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            if (!mClickStartBtn) {
                if (isChecked) {
                    Analytics.report(getApplicationContext(), StringDecoder.decode(""));
                    continueTip.setVisibility(View.INVISIBLE);
                } else {
                    Analytics.report(getApplicationContext(), StringDecoder.decode(""));
                    continueTip.setVisibility(View.VISIBLE);
                }
            } else {
                checkBox.setChecked(true);
            }
        });
    }

    private void loadFirstIAD() {
        // Loads only while the start button has not been pressed.
        if (!mClickStartBtn) {
            Analytics.report(getApplicationContext(), StringDecoder.decode(""));
            ActivityHelper.INSTANCE.loadAd(this, StringDecoder.decode(""), new AdListener2() {
                @Override
                public void onLoaded(String pid, String from) {
                    super.onLoaded(pid, from);
                    mFirstLoadFinish = true;
                }

                @Override
                public void onError(String pid, String from) {
                    super.onError(pid, from);
                    mFirstLoadFinish = true;
                }
            });
        }
    }

    final void loadSecondIAD() {
        // Does nothing when ads are off, so defaultLoadIsFinish stays false and the scan bar runs
        // its full length. Only onLoaded sets the flag, so a failed load also leaves the full
        // duration.
        if (mOpenInt) {
            if (ActivityHelper.INSTANCE.isAdReady(this, StringDecoder.decode(""))) {
                defaultLoadIsFinish = true;
            } else {
                Analytics.report(getApplicationContext(), StringDecoder.decode(""));
                // Stores the load start time before requesting the ad.
                Preferences.getInstance().setLong(StringDecoder.decode(""), System.currentTimeMillis());
                ActivityHelper.INSTANCE.loadAd(this, StringDecoder.decode(""), new AdListener2() {
                    @Override
                    public void onLoaded(String pid, String from) {
                        super.onLoaded(pid, from);
                        defaultLoadIsFinish = true;
                    }
                });
            }
        }
    }

    private void reportScanningLayoutShow() {
        // Elapsed milliseconds since a stored timestamp, truncated to whole seconds. For example,
        // 7,400 ms reports 7.
        long spend = System.currentTimeMillis() - Preferences.getInstance().getLong(StringDecoder.decode(""));
        int time = (int) (spend / 1000);

        AppLogger.verboseWhenDebugFile(AppLogger.TAG, StringDecoder.decode("") + time);
        Analytics.reportWithValue(this, StringDecoder.decode(""), time + "");
    }

    private void showDialog() {
        // Accepting the dialog reports and runs goAct.
        StoragePermissionDialog storageDialog = StoragePermissionDialog.Companion.newInstance();
        storageDialog.setStoragePermissionListener(() -> {
            Analytics.report(getApplicationContext(), StringDecoder.decode(""));
            goAct();
        });
        // commitAllowingStateLoss keeps the add from throwing when it runs from an animator
        // callback after the activity state was saved.
        getSupportFragmentManager().beginTransaction().add(storageDialog, StringDecoder.decode("")).commitAllowingStateLoss();
    }

    final void showScanLayout(boolean runScanAnim) {
        if (ActivityStateUtils.isActivityDestroyed(this)) {
            return;
        }
        privacyConfirmLayout.setVisibility(View.GONE);
        actStartScanningLayout.setVisibility(View.VISIBLE);
        if (junkScanningView != null) {
            // Loads the Lottie composition synchronously from a decoded asset name. A null result
            // keeps whatever composition the view already has.
            LottieComposition composition = LottieComposition.Factory.fromFileSync(this, StringDecoder.decode(""));
            if (composition != null) junkScanningView.setComposition(composition);
            // A repeat count of -1 loops forever, so the loop only stops when startLoadAnim
            // cancels it.
            junkScanningView.setRepeatCount(-1);

            // When false, the animation and progress bar wait for the tap set up in goAct.
            if (runScanAnim) {
                startLoadAnim(true);
                junkScanningView.playAnimation();
            }

            junkScanningView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!ActivityStateUtils.isActivityDestroyed(StartLaunchActivity.this)) {
                        showScanResultLayout();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // Runs whether or not the Lottie view is bound.
        StayService.startServiceWhenIdle(this);
    }

    private void showScanResultLayout() {
        // When an ad is ready, it is marked shown and the layout swap waits 800 ms. Otherwise the
        // swap happens immediately.
        if (mOpenInt) {
            String pid = StringDecoder.decode("");
            if (ActivityHelper.INSTANCE.isAdReady(this, pid)) {
                ActivityHelper.INSTANCE.markShown(this, pid);
                Analytics.reportWithValue(this, StringDecoder.decode(""), StringDecoder.decode(""));
                new Handler().postDelayed(() -> {
                    if (!ActivityStateUtils.isActivityDestroyed(StartLaunchActivity.this)) {
                        actStartScanningLayout.setVisibility(View.GONE);
                        actStartScanResultLayout.setVisibility(View.VISIBLE);
                    }
                }, 800);
            } else {
                Analytics.reportWithValue(this, StringDecoder.decode(""), StringDecoder.decode(""));
                actStartScanningLayout.setVisibility(View.GONE);
                actStartScanResultLayout.setVisibility(View.VISIBLE);
            }
        } else {
            actStartScanningLayout.setVisibility(View.GONE);
            actStartScanResultLayout.setVisibility(View.VISIBLE);
        }
    }

    private void startFirstLoadAnim(boolean isLoading) {
        if (isLoading) {
            // Three evenly spaced keyframes over a configurable duration, 6000 ms by default. The
            // bar reaches 600 at half the duration, then 1000 at the end.
            mFirstLoadValueAnimator = ValueAnimator.ofInt(0, 600, 1000);
            mFirstLoadValueAnimator.setDuration(ConfigManager.parseLongOr(StringDecoder.decode(""), 6000));
            mFirstLoadValueAnimator.setInterpolator(new LinearInterpolator());
            mFirstLoadValueAnimator.addUpdateListener(valueAnimator -> {
                if (!ActivityStateUtils.isActivityDestroyed(StartLaunchActivity.this)) {
                    // After 1500 ms, once the first ad has loaded or failed, the bar jumps to a
                    // 600 ms catch-up from the last recorded value. That value is not refreshed on
                    // this tick.
                    if (mFirstLoadValueAnimator.getCurrentPlayTime() > 1500 && mFirstLoadFinish) {
                        mFirstLoadValueAnimator.cancel();
                        startFirstLoadAnim(false);
                    } else {
                        mFirstLoadCurrentValue = (int) valueAnimator.getAnimatedValue();
                        loadingProgressbar.setProgress(mFirstLoadCurrentValue);
                        if (mFirstLoadCurrentValue >= 1000) {
                            mFirstLoadValueAnimator.cancel();
                            // Reaching 1000 without the early exit cancels and opens the
                            // permission dialog.
                            showDialog();
                        }
                    }
                    // The label shows whole percent. For example, 735 displays as 73.
                    start.setText(mFirstLoadCurrentValue / 10 + StringDecoder.decode(""));
                }
            });
        } else {
            // Catch-up from the current value to 1000 in 600 ms. It opens the dialog once on its
            // final frame.
            mFirstLoadValueAnimator = ValueAnimator.ofInt(mFirstLoadCurrentValue, 1000);
            mFirstLoadValueAnimator.setDuration(600);
            mFirstLoadValueAnimator.setInterpolator(new LinearInterpolator());
            mFirstLoadValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (!ActivityStateUtils.isActivityDestroyed(StartLaunchActivity.this)) {
                        mFirstLoadCurrentValue = (int) valueAnimator.getAnimatedValue();
                        loadingProgressbar.setProgress(mFirstLoadCurrentValue);

                        if (mFirstLoadCurrentValue >= 1000) {
                            showDialog();
                        }
                        start.setText(mFirstLoadCurrentValue / 10 + StringDecoder.decode(""));
                    }
                }
            });
        }
        mFirstLoadValueAnimator.start();
    }


    private void startLoadAnim(boolean isLoading) {
        if (isLoading) {
            progressbar.setVisibility(View.VISIBLE);
            valueAnimator = ValueAnimator.ofInt(0, 600, 1000);
            // Duration comes from config, defaulting to 12000 ms with ads on and 4000 ms with ads
            // off.
            valueAnimator.setDuration(ConfigManager.parseLongOr(StringDecoder.decode(""), mOpenInt ? 12000 : 4000));
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(valueAnimator -> {
                if (!ActivityStateUtils.isActivityDestroyed(StartLaunchActivity.this)) {
                    mCurrentValue = (int) valueAnimator.getAnimatedValue();
                    progressbar.setProgress(mCurrentValue);

                    // Without a loaded ad, the bar runs to 1000, then shows the result and cancels
                    // the Lottie loop.
                    if (!defaultLoadIsFinish) {
                        if (mCurrentValue >= 1000) {
                            showScanResultLayout();
                            junkScanningView.cancelAnimation();
                        }
                    } else if (valueAnimator.getCurrentPlayTime() >= 4000) {
                        valueAnimator.cancel();
                        startLoadAnim(false);
                    }
                }
            });
        } else {
            valueAnimator = ValueAnimator.ofInt(mCurrentValue, 1000);
            valueAnimator.setDuration(600);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(valueAnimator -> {
                int currentValue = (int) valueAnimator.getAnimatedValue();
                if (!ActivityStateUtils.isActivityDestroyed(StartLaunchActivity.this)) {
                    progressbar.setProgress(currentValue);

                    if (currentValue >= 1000) {
                        showScanResultLayout();
                        junkScanningView.cancelAnimation();
                    }
                }
            });
        }
        valueAnimator.start();
    }

    private void trackOpenInt() {
        String INT_START;
        // If the flag is already on, the first ad loads now. Otherwise each true emission of the
        // lifecycle-bound AT data LiveData re-checks the flag.
        if (RemoteConfig.isFeatureEnabled(INT_START = StringDecoder.decode(""))) {
            mOpenInt = true;
            loadFirstIAD();
        } else {
            ATDataViewModel.getAtDataModel().observe(this, b -> {
                if (b) {
                    if (RemoteConfig.isFeatureEnabled(INT_START)) {
                        mOpenInt = true;
                        loadFirstIAD();
                    }
                }
            });
        }
    }

    /**
     * Handles clicks for four ids. R.id.bs is the bound adNotice view and R.id.a0v is openBtn.
     */
    @OnClick({R.id.a81, R.id.a6q, R.id.bs, R.id.a0v})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bs:
                try {
                    // Opens a view for a decoded action and URI. Exceptions, such as no activity
                    // able to handle the intent, are ignored.
                    safedkStartActivity(this, new Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode(""))));
                } catch (Exception e) {
                }
                break;

            // This button and R.id.a81 both go to MainActivity with decoded extras and finish.
            // R.id.a6q adds one more extra.
            case R.id.a6q:
                Analytics.report(getApplicationContext(), StringDecoder.decode(""));
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                safedkStartActivity(this, intent);
                finish();
                break;

            case R.id.a0v:
                Analytics.report(getApplicationContext(), StringDecoder.decode(""));
                // The flow starts only with the checkbox ticked. Otherwise a toast asks for it,
                // and mClickStartBtn limits the loading to one start.
                if (checkBox.isChecked()) {
                    if (!mClickStartBtn) {
                        mClickStartBtn = true;
                        loadingProgressbar.setVisibility(View.VISIBLE);
                        startFirstLoadAnim(true);
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.mo));
                }
                break;

            case R.id.a81:
                Analytics.report(getApplicationContext(), StringDecoder.decode(""));
                intent = new Intent(this, MainActivity.class);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                safedkStartActivity(this, intent);
                finish();
                break;
        }
    }

    /**
     * The progress ValueAnimators are not cancelled here. Their listeners instead check
     * isActivityDestroyed before touching views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (junkScanningView != null && junkScanningView.isAnimating()) {
            junkScanningView.cancelAnimation();
        }
        if (mScanningAnim != null) {
            mScanningAnim.cancel();
        }
        if (handler != null && mAnimRunnable != null) {
            handler.removeCallbacks(mAnimRunnable);
        }
    }

    // Logs the call for SafeDK, then starts the activity unless the intent is null.
    public static void safedkStartActivity(Activity activity, Intent intent) {
        // The log line runs even when the intent is null and nothing is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
