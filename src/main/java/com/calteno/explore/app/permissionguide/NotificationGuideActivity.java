/*
 * Guides the user to grant notification access. Tapping the allow button opens a system settings
 * screen and then starts two RxJava subscriptions: a one-shot 300 ms timer that opens
 * AppUsgGuideWindowActivity as an overlay, and a 200 ms poll that relaunches this activity with
 * CLEAR_TOP once access is granted. onNewIntent finishes with RESULT_OK unconditionally. onResume
 * disposes both subscriptions and finishes with RESULT_OK if access is held. The finish override
 * checks access again and, when it is granted, logs analytics, sets a preference flag and opens
 * NotificationCleanerActivity.
 */
package com.calteno.explore.app.permissionguide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.calteno.explore.app.base.BaseActivity;
import com.calteno.explore.app.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.utils.ActivityStateUtils;
import com.calteno.explore.utils.NotificationUtils;
import com.calteno.explore.utils.StatusBarUtils;
import com.calteno.mobile.file.master.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import unnamed.Preferences;
import unnamed.AppLogger;
import unnamed.Analytics;

public class NotificationGuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code shared by both settings launches in gotoPermission.
     */
    private static final int REQUEST_NOTIF_ACCESS_SETTINGS = 2;
    private static final String TAG = NotificationGuideActivity.class.getSimpleName();
    private String mJunkCleanInfo = "";
    /**
     * Stays -1 unless the launch intent carries EXTRA_JC_INFO; it then takes EXTRA_CL_MODE, which
     * defaults to CLEAN_MODE_JUNK_CLEAN (0).
     */
    private int mCleanMode = -1;
    public static final String EXTRA_JC_INFO = StringDecoder.decode("");
    public static final String EXTRA_CL_MODE = StringDecoder.decode("");
    public static final int CLEAN_MODE_JUNK_CLEAN = 0;
    @BindView(R.id.ab0)
    Toolbar toolbar;
    @BindView(R.id.i1)
    TextView allowBtn;
    @BindView(R.id.a0d)
    LottieAnimationView animationView;
    @BindView(R.id.ac4)
    TextView tvResult;
    /**
     * mDis is the permission poll and mGuideWinDis the delayed overlay launch; each disposes
     * itself after acting, and onResume disposes whichever is still live.
     */
    private Disposable mDis;
    private Disposable mGuideWinDis;

    private String getResultTitle() {
        return getString(R.string.s3);
    }

    private void gotoPermission() {
        Analytics.onPermissionRequest(this);
        try {
            // Each launch attempt has its own try block: if this intent cannot be started, the
            // explicit component is tried next, and if that also throws, a dialog is shown and the
            // method returns before either subscription starts.
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            safedk_ComponentActivity_startActivityForResult(this, intent, REQUEST_NOTIF_ACCESS_SETTINGS);
        } catch (Exception e) {
            // Fall back to an explicit settings component
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName(StringDecoder.decode(""),
                        StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                safedk_ComponentActivity_startActivityForResult(this, intent, REQUEST_NOTIF_ACCESS_SETTINGS);

            } catch (Exception e1) {
                Analytics.onPermissionSettingsUnavailable(this);
                new AlertDialog.Builder(this)
                        .setMessage(R.string.mh)
                        .setPositiveButton(R.string.p4, (dialog, which) -> {
                            Tracker.onClick(dialog, which);
                            dialog.dismiss();
                        }).create().show();
                return;
            }
        }
        // Reached only after one of the two launches succeeded; the guide text has the app name
        // inserted into a formatted string.
        String desc = getString(R.string.lq, getString(R.string.app_name));
        final Intent intent = new Intent(this, AppUsgGuideWindowActivity.class);
        intent.putExtra(StringDecoder.decode(""), desc);
        // Show the guide overlay shortly after the settings screen has opened
        mGuideWinDis = Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The timer can fire after this screen has begun closing, so the overlay is
                    // started only while it is still alive.
                    if (!ActivityStateUtils.isFinishingOrDestroyed(NotificationGuideActivity.this)) {
                        safedk_Activity_startActivity(NotificationGuideActivity.this, intent);
                        overridePendingTransition(R.anim.am, 0);
                    }
                    // mGuideWinDis is assigned as soon as subscribe returns, well before the 300
                    // ms tick, so it is non-null here.
                    mGuideWinDis.dispose();
                });
        // Poll until the permission is granted, then bring this screen back to the front
        mDis = Observable.interval(200, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> {
                    // With no observeOn, interval ticks run on RxJava's computation scheduler
                    // rather than the main thread, and the check repeats every 200 ms until it
                    // returns true.
                    if (isPermissionGranted()) {
                        if (!ActivityStateUtils.isFinishingOrDestroyed(NotificationGuideActivity.this)) {
                            final Intent intent1 = new Intent(NotificationGuideActivity.this, NotificationGuideActivity.class);
                            // CLEAR_TOP removes the activities stacked above this one in its task,
                            // such as the guide overlay.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            safedk_Activity_startActivity(NotificationGuideActivity.this, intent1);
                        }
                        // The poll is disposed only after a grant, so while access is missing it
                        // keeps running until onResume stops it.
                        mDis.dispose();
                    }
                });
    }

    private void initData() {
        Intent rawData = getIntent();
        if (rawData != null && rawData.getStringExtra(EXTRA_JC_INFO) != null) {
            mCleanMode = rawData.getIntExtra(EXTRA_CL_MODE, CLEAN_MODE_JUNK_CLEAN);
        }
    }

    private void initView() {
        setContentView(R.layout.ac);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getResultTitle());
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ViewGroup topLayout = findViewById(R.id.a3u);
        // Top padding equal to the status bar height keeps content below the status bar, which
        // onCreate makes immersive.
        topLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        // An empty info string hides the text but keeps its space, because INVISIBLE is used
        // rather than GONE.
        if (!"".equals(mJunkCleanInfo)) {
            tvResult.setVisibility(View.VISIBLE);
            tvResult.setText(mJunkCleanInfo);
        } else {
            tvResult.setVisibility(View.INVISIBLE);
        }
        allowBtn.setOnClickListener(this);
        showAnimation();
    }

    private boolean isPermissionGranted() {
        // Reports false once the screen is finishing or destroyed, so the poll never relaunches a
        // closing screen.
        if (ActivityStateUtils.isFinishingOrDestroyed(this)) {
            return false;
        }
        return NotificationUtils.hasNotificationAccess(getBaseContext());
    }

    private void showAnimation() {
        LottieComposition composition = LottieComposition.Factory.fromFileSync(this,
                StringDecoder.decode(""));
        // Null when the asset cannot be loaded; the animation is then skipped.
        if (composition == null) {
            return;
        }
        animationView.setComposition(composition);
        // A repeat count of 1 plays the animation twice in total.
        animationView.setRepeatCount(1);
        animationView.playAnimation();
    }

    @Override
    public void finish() {
        // Every finish path passes through here, including back and up navigation, so any finish
        // while access is held opens NotificationCleanerActivity.
        if (NotificationUtils.hasNotificationAccess(this)) {
            Analytics.onPermissionGranted(this);
            Analytics.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            Preferences.getInstance().setFeatureFlag(true);
            Intent intent = new Intent(this, NotificationCleanerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            safedk_Activity_startActivity(this, intent);
        }
        super.finish();
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        // initView registers this listener only on the allow button.
        if (view == allowBtn) {
            Analytics.onAllowClick(this);
            gotoPermission();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.log(TAG, StringDecoder.decode(""));
        // Any new intent closes the screen with RESULT_OK without checking access here; finish()
        // performs its own check before routing on.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && !isFinishing()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.log(TAG, StringDecoder.decode(""));
        // Stops both subscriptions whenever the screen returns, for example after the user backs
        // out of settings without granting; nothing restarts the poll, so the user must tap allow
        // again.
        if (mDis != null && !mDis.isDisposed()) {
            mDis.dispose();
        }
        if (mGuideWinDis != null && !mGuideWinDis.isDisposed()) {
            mGuideWinDis.dispose();
        }
        if (isPermissionGranted()) {
            if (!ActivityStateUtils.isFinishingOrDestroyed(this)) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Logs a debug line, skips a null intent silently, then delegates to the platform call; the
     * wrapper below does the same for startActivityForResult.
     */
    public static void safedk_Activity_startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public static void safedk_ComponentActivity_startActivityForResult(ComponentActivity activity,
            Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

}
