package com.calteno.explore.app.cleanresult;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.calteno.explore.MyBaseApp;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.base.ToolBarActivity;
import com.calteno.explore.app.sp.ClResultActivityForGuide;
import com.calteno.explore.app.sp.FunctionRecommendUtil;
import com.calteno.explore.data.memorymodel.AppUsageTracker;
import com.calteno.explore.utils.ActivityStateUtils;
import unnamed.DeviceUtils2;
import com.calteno.explore.utils.NotificationUtils;
import com.calteno.explore.utils.StatusBarUtils;
import com.calteno.mobile.file.master.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import unnamed.ActivityHelper;
import unnamed.Preferences;
import unnamed.ConfigManager;
import unnamed.Tracker2;
import unnamed.FadeHelper;
import unnamed.LocalizedStrings;
import unnamed.RemoteConfig;

public class CRltActivity extends ToolBarActivity {
    public static final String EXTRA_CL_MODE = StringDecoder.decode("");
    public static final String EXTRA_JC_INFO = StringDecoder.decode("");
    public static final String EXTRA_RESULT_TITLE = StringDecoder.decode("");

    private static final String TAG = CRltActivity.class.getSimpleName();

    public static final int TYPE_MODE_JC = 0;
    public static final int TYPE_MODE_PB = 1;
    public static final int TYPE_MODE_CC = 2;
    public static final int TYPE_MODE_BS = 3;
    public static final int TYPE_MODE_LF = 4;
    public static final int TYPE_MODE_SECURITY = 5;
    public static final int TYPE_MODE_DUPLICATE_PHOTO = 6;

    public static final int JC_THRESHOLD_TIME = 180 * 1000;

    private int mClMode;    // result mode, one of TYPE_MODE_*
    private Disposable mDisposable;
    private String mJCInfo; // text shown as the result

    private FeatureGuideAdapter guideAdapter;
    private boolean mAdShowing;
    @BindView(R.id.a3u)
    ViewGroup rootLayout;

    @BindView(R.id.a3t)
    LinearLayout mRootContainer;
    @BindView(R.id.tb)
    RelativeLayout mInfoContainer;
    @BindView(R.id.sb)
    LottieAnimationView mIcYes;
    @BindView(R.id.a6m)
    TextView mScanResult;
    @BindView(R.id.ab0)
    Toolbar mToolbar;
    @BindView(R.id.c2)
    ViewGroup mAdContainer;
    @BindView(R.id.q9)
    FrameLayout flWrapper;

    @BindView(androidx.legacy.preference.R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.k1)
    ImageView close_btn;
    @BindView(R.id.c4)
    RelativeLayout adsAlertLayout;


    private String getResultTitle() {
        String title = getString(R.string.p9);
        if (getIntent() != null && getIntent().hasExtra(EXTRA_RESULT_TITLE)) {
            title = getIntent().getStringExtra(EXTRA_RESULT_TITLE);
        } else {
            final int type = mClMode;
            switch (type) {
                case TYPE_MODE_JC:
                    title = getString(R.string.p9);
                    break;
                case TYPE_MODE_PB:
                    title = getString(StringDecoder.decode(""));
                    break;
                case CRltActivity.TYPE_MODE_CC:
                    title = getString(StringDecoder.decode(""));
                    break;
                case CRltActivity.TYPE_MODE_BS:
                    title = getString(StringDecoder.decode(""));
                    break;
                case CRltActivity.TYPE_MODE_LF:
                    title = getString(R.string.k0);
                    break;
                case CRltActivity.TYPE_MODE_SECURITY:
                    title = getString(R.string.po);
                    break;
                default:
            }
        }

        return title;
    }

    private void initData() {
        if (getIntent() != null) {
            mClMode = getIntent().getIntExtra(EXTRA_CL_MODE, TYPE_MODE_JC);
            switch (mClMode) {
                case TYPE_MODE_JC:
                    mJCInfo = getString(R.string.fm);
                    break;
                case TYPE_MODE_PB:
                    mJCInfo = getIntent().getStringExtra(EXTRA_JC_INFO);
                    break;
                case CRltActivity.TYPE_MODE_CC:
                    mJCInfo = getIntent().getStringExtra(EXTRA_JC_INFO);
                    break;
                case CRltActivity.TYPE_MODE_BS:
                    mJCInfo = getIntent().getStringExtra(EXTRA_JC_INFO);
                    break;
                case CRltActivity.TYPE_MODE_LF:
                    mJCInfo =  getIntent().getStringExtra(EXTRA_JC_INFO);
                    break;
                case CRltActivity.TYPE_MODE_SECURITY:
                    mJCInfo =  getString(R.string.ll);
                    break;
                case CRltActivity.TYPE_MODE_DUPLICATE_PHOTO:
                    mJCInfo =  getIntent().getStringExtra(EXTRA_JC_INFO);
                    break;
                default:
                    break;
            }
        }

        int counter = Preferences.getInstance().getCounter();
        if (counter < ConfigManager.getIntValue()) {
            Preferences.getInstance().incrementCounter();
        }

        Tracker2.configure(Tracker2.appId, Tracker2.appVersion, StringDecoder.decode(""));
    }

    private void initIconYes() {
        LottieComposition composition = LottieComposition.Factory.fromFileSync(this, StringDecoder.decode(""));
        mIcYes.setComposition(composition);
        mIcYes.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    if (!mAdShowing && ActivityHelper.helper.shouldShowAd(CRltActivity.this, StringDecoder.decode(""))) {
                        showAdsAlert();
                    } else {
                        showResultInfoWithAnimation();
                    }
                } catch (Exception ex) {
                }
            }
        });
    }


    private void initView() {
        setContentView(R.layout.a9);
        ButterKnife.bind(this);
        initIconYes();

        initActionBar(mToolbar, getResultTitle());

        int barHeight = StatusBarUtils.getStatusBarHeight(this);
        rootLayout.setPadding(0, barHeight, 0, 0);

        mRecyclerView.postDelayed(this::initGuide, 150);
    }

    private void showAdsAlert() {
        if (ConfigManager.isDisabledFlagD()) {
            FadeHelper.fadeIn(adsAlertLayout, new FadeHelper.FadeCallback() {
                @Override
                public void onFadeOutEnd() {
                    super.onFadeOutEnd();
                    adsAlertLayout.setVisibility(View.GONE);
                }

                @Override
                public void onFadeInStart() {
                    super.onFadeInStart();
                    adsAlertLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFadeInEnd() {
                    super.onFadeInEnd();
                    showAdsAndEnd();
                }
            });
        } else {
            showAdsAndEnd();
        }
    }

    private void showAdsAndEnd() {
        mAdShowing = true;

        ActivityHelper.helper.markAdShown(this, StringDecoder.decode(""));

        mIcYes.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ActivityStateUtils.isActivityFinishing(CRltActivity.this)) {
                    return;
                }
                showResultInfoWithAnimation();
            }
        }, 1000);
    }

    private void showGuideCard() {
        if (close_btn.getVisibility() == View.VISIBLE) {
            flWrapper.setVisibility(View.GONE);
            close_btn.setVisibility(View.GONE);

            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.postDelayed(this::initGuide, 150);
        }
    }

    private void showResultInfoWithAnimation() {
        try {
            mDisposable = Observable.timer(10L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(interval -> {
                        TransitionSet transitionSet = new TransitionSet();
                        transitionSet.addTransition(new ChangeBounds().excludeTarget(mScanResult, true))
                                .addTransition(new Fade())
                                .setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
                        transitionSet.setDuration(750);
                        TransitionManager.beginDelayedTransition(mRootContainer, transitionSet);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mInfoContainer.getLayoutParams();
                        params.height = DeviceUtils2.dpToPx(CRltActivity.this, 100);
                        mInfoContainer.setLayoutParams(params);

                        RelativeLayout.LayoutParams iconParam = (RelativeLayout.LayoutParams) mIcYes.getLayoutParams();
                        iconParam.height = DeviceUtils2.dpToPx(CRltActivity.this, 60);
                        iconParam.width = DeviceUtils2.dpToPx(CRltActivity.this, 60);
                        iconParam.leftMargin = DeviceUtils2.dpToPx(CRltActivity.this, 10);
                        iconParam.addRule(RelativeLayout.CENTER_VERTICAL);
                        iconParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        mScanResult.setText(mJCInfo);
                        mScanResult.setVisibility(View.VISIBLE);
                    });
        } catch (Exception ignored) {
        }
    }

    private void updateStatus() {
        if (getIntent() != null && getIntent().hasExtra(EXTRA_CL_MODE)) {
            mClMode = getIntent().getIntExtra(EXTRA_CL_MODE, -1);
            switch (mClMode) {
                case TYPE_MODE_JC:
                    Preferences.getInstance().toggleAndRecordTime();
                    Preferences.getInstance().markShown();
                    break;
                case TYPE_MODE_PB:
                    Preferences.getInstance().markSeen();
                    break;
                case CRltActivity.TYPE_MODE_SECURITY:
                    Preferences.getInstance().markAccepted();
                    break;
                default:
                    break;
            }
        }
    }

    public List<FeatureInfo> getGuideFeatures() {
        List<FeatureInfo> features = new ArrayList<>();

        boolean cleanEnabled = ConfigManager.isDeviceEnabled();
        boolean boostEnabled = ConfigManager.isDeviceDisabled();
        int boostFlag = mClMode;

        // phone boost recommendation
        if (cleanEnabled && boostFlag != TYPE_MODE_PB && !Preferences.getInstance().isRecentlyUpdated()) {
            int count = AppUsageTracker.fallbackInstance.getRunningApps().size();
            String title = getString(StringDecoder.decode(""));
            if (count > 0) {
                title = count + getString(StringDecoder.decode(""));
            }

            features.add(new FeatureInfo(title, 1, R.drawable.ta, getString(StringDecoder.decode("")), 1));
        }


        // junk clean recommendation
        long currentTime = new Date().getTime();
        long lastCheckTime = Preferences.getInstance().getLastCheckTime();
        if (boostEnabled && boostFlag != TYPE_MODE_JC && (currentTime - lastCheckTime) > JC_THRESHOLD_TIME) {
            String title = getString(StringDecoder.decode(""));
            features.add(new FeatureInfo(title, 1, R.drawable.tc, getString(StringDecoder.decode("")), 0));
        }

        // power-save mode recommendation
        int charInfo = MyBaseApp.getBatteryState();

        if (cleanEnabled && charInfo > 0 && charInfo < 50 && boostFlag != TYPE_MODE_BS) {
            String title = String.format(getString(StringDecoder.decode("")), charInfo);
            features.add(new FeatureInfo(title, 1, R.drawable.t_, getString(StringDecoder.decode("")), 6));
        }

        // cool down recommendation
        int temperature = new Random().nextInt(20) + 20;
        if (cleanEnabled && temperature > 30 && boostFlag != TYPE_MODE_CC && ConfigManager.isDeviceFlagTrue()) {
            String title = getString(StringDecoder.decode(""));
            features.add(new FeatureInfo(title, 1, R.drawable.tb, getString(StringDecoder.decode("")), 7));
        }

        // recommend notification management when notifications are disabled
        if (!NotificationUtils.isNotificationEnabled(this)) {
            features.add(new FeatureInfo(getString(R.string.qu),    1, R.drawable.mu, LocalizedStrings.getLocalizedString(this, StringDecoder.decode("")), 5));
        }

        features.add(new FeatureInfo(getString(R.string.qx), 1, R.drawable.mv, getString(R.string.qw), 8));
        features.add(new FeatureInfo(getString(R.string.qr), 1, R.drawable.mt, getString(R.string.qs), 9));
        features.add(new FeatureInfo(getString(R.string.qp), 1, R.drawable.ms, getString(R.string.qq), 12));

        Collections.shuffle(features);

        try {
            if (features.size() > 0) {
                features.add(0, new FeatureInfo(0));
            }
        } catch (Exception e) {
        }

        return features.size() >= 5 ? features.subList(0, 5) : features;
    }

    public void initGuide() {
        RecyclerView.LayoutManager layoutmgr = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutmgr);
        guideAdapter = new FeatureGuideAdapter(this, getGuideFeatures());
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.aa);
        mRecyclerView.setLayoutAnimation(controller);
        mRecyclerView.setAdapter(guideAdapter);
        mRecyclerView.scheduleLayoutAnimation();
    }

    @OnClick(R.id.k1)
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);

        updateStatus();

        // redirect to the guide result page when enabled
        if (ConfigManager.isEnabledAndDevice()) {
            Intent intent = getIntent();
            if (intent == null) {
                intent = new Intent();
                intent.putExtra(EXTRA_CL_MODE, TYPE_MODE_PB);
            }

            intent.setClass(this, ClResultActivityForGuide.class);
            startActivity(intent);
            finish();
            return;
        }

        initData();
        initView();
        FunctionRecommendUtil.selectFunctionAt(mClMode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home && !ActivityStateUtils.isActivityFinishing(this)) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        try {
            if (adsAlertLayout.getVisibility() != View.VISIBLE) {
                if (!mAdShowing && RemoteConfig.isFeatureEnabled(StringDecoder.decode(""))) {
                    FunctionRecommendUtil.goRecommendFunction(this, true);
                } else {
                    FunctionRecommendUtil.goRecommendFunction(this, false);
                }
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIcYes.playAnimation();
    }

    @Override
    protected void onStop() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onStop();
    }
}
