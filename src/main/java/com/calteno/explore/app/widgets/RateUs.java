/*
 * A rating dialog fragment picks one of two layouts from a config flag and turns a chosen star
 * count into an outside action. Five stars open an intent for this package's URI, and one to four
 * stars open a chooser. In the flagged layout a pick only previews a Lottie animation and enables
 * a submit button, which then calls gotoRate. In the other layout a pick calls gotoRate at once,
 * after a looping star animation. The static helpers read and write shared Preferences keys, so a
 * caller can decide whether to show the dialog again and can count app opens.
 */
package com.calteno.explore.app.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.calteno.explore.StringDecoder;
import unnamed.DeviceUtils2;
import com.calteno.explore.utils.ActivityStateUtils;
import com.calteno.mobile.file.master.R;

import unnamed.AppLogger;
import unnamed.ConfigManager;
import unnamed.Analytics;
import unnamed.Preferences;

public class RateUs extends DialogFragment {

    private static final int COUNT_WHEN_DIALOG_SHOW = 4;
    public static final String TAG = StringDecoder.decode("");
    public static final String PREFS_NAME = StringDecoder.decode("");
    public static final String PREFS_KEY_NOTIFICATION_CLEAN_TIMES = StringDecoder.decode("");
    public static final String PREFS_KEY_OPEN_APP_TIMES = StringDecoder.decode("");
    public static final String PREFS_KEY_NOT_SHOW_AGAIN = StringDecoder.decode("");
    public static final String PREFS_KEY_NOT_SHOW_WHEN_EXIT = StringDecoder.decode("");

    private TextView tvSubmit;
    private LottieAnimationView animView;
    /**
     * Set in onCreateView and read later by gotoRate to choose which analytics event name records
     * the rating.
     */
    private boolean isShowNewDialog;
    /**
     * Last rating reported by the bar; stays 0 until the user picks one, so the cancel event then
     * logs "0".
     */
    private int selectPosition;
    private CustomRatingBar ratingBar;
    private ImageView ivCancel;
    /**
     * Values 1 to 5 each start an activity. Any other value starts none but still logs the event,
     * dismisses and stores the not-show-again flag. The switch runs before dismiss because both
     * branches need getContext().
     */
    private void gotoRate(int originRating) {
        Preferences.getInstance().markDone();
        switch (originRating) {
            case 5:
                onFiveStars();
                break;
            case 4:
                onNotFiveStars(4);
                break;
            case 3:
                onNotFiveStars(3);
                break;
            case 2:
                onNotFiveStars(2);
                break;
            case 1:
                onNotFiveStars(1);
                break;
        }

        if (isShowNewDialog) {
            Analytics.trackEventWithValue(getContext(), StringDecoder.decode(""), originRating + "");
        } else {
            Analytics.trackEventWithValue(getContext(), StringDecoder.decode(""), originRating + "");
        }
        getDialog().dismiss();
        // Set here too because the onFiveStars and onNotFiveStars branches, which also set it,
        // don't run for values outside 1 to 5.
        Preferences.getInstance().setBoolean(PREFS_KEY_NOT_SHOW_AGAIN, true);
    }

    public static RateUs newInstance() {
        RateUs f = new RateUs();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    /**
     * The flags start the target in its own task and keep it out of history. If no activity
     * handles the first intent, one retry with a second intent runs. A failure of that retry is
     * not caught and leaves this method.
     */
    private void onFiveStars() {
        setNotShowAgain();
        Context context = getContext();
        Uri uri = Uri.parse(StringDecoder.decode("") + context.getPackageName());
        Intent intent = new Intent(StringDecoder.decode(""), uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            RateUs.safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
        } catch (ActivityNotFoundException e) {
            RateUs.safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, new Intent(StringDecoder.decode(""),
                    Uri.parse(StringDecoder.decode("") + context.getPackageName())));
        }

    }

    /**
     * Stores the not-show-again flag before launching, so a failing launch still keeps the dialog
     * from coming back.
     */
    private void onNotFiveStars(int originRating) {
        AppLogger.log(TAG, StringDecoder.decode("") + originRating);
        setNotShowAgain();
        RateUs.safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(getContext(), Intent.createChooser(new Intent(StringDecoder.decode(""), Uri.fromParts(StringDecoder.decode(""), StringDecoder.decode(""), null)), getContext().getResources().getString(R.string.gr)));
    }

    private void showRatingAnim(int rating) {
        // Maps an out-of-range value back toward 1 to 5, e.g. 0 gives 0 % 5 + 1 = 1 and 6 gives 2.
        if (rating < 1 || rating > 5) {
            rating = rating % 5 + 1;
        }
        // Any exception while building or loading the animation is swallowed, and the view keeps
        // what it showed.
        try {
            StringBuffer stringBuffer = new StringBuffer(StringDecoder.decode(""));
            stringBuffer.append(rating);
            stringBuffer.append(StringDecoder.decode(""));
            String url = stringBuffer.toString();
            // Skips playback once the activity is gone or the animation view wasn't found.
            if (animView != null && !ActivityStateUtils.isActivityGone(getActivity())) {
                animView.setFailureListener(error -> { }); // no animation under this (hidden) name: the stars stay
                animView.setAnimation(url);
                animView.setRepeatCount(0);
                animView.playAnimation();
            }
        } catch (Exception e) {
        }

    }

    private void startAnim() {
        // Runs 0 to 5.5 twice (one repeat) at 800 ms per pass. The int cast fills whole stars,
        // e.g. 3.7 shows 3. The extra 0.5 holds 5 stars for the last 1/11 of each pass, about 73
        // ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 5.5f);
        valueAnimator.setDuration(800);
        valueAnimator.setRepeatCount(1);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float val = (float) valueAnimator.getAnimatedValue();
                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + val);
                ratingBar.setRating((int) val);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the stars once both passes end.
                ratingBar.setRating(0);
            }
        });
        valueAnimator.start();
    }

    /**
     * Reads the count stored under PREFS_KEY_OPEN_APP_TIMES (default 0), adds one and writes it
     * back, e.g. 4 becomes 5.
     */
    public void addAppOpenTimes() {
        int notificationCleanTimes = Preferences.getInstance().getIntOrDefault(RateUs.PREFS_KEY_OPEN_APP_TIMES, 0);
        notificationCleanTimes++;
        AppLogger.log(TAG, StringDecoder.decode("") + notificationCleanTimes);
        Preferences.getInstance().setInt(RateUs.PREFS_KEY_OPEN_APP_TIMES, notificationCleanTimes);
    }

    /**
     * True when the stored count is a multiple of 3, including 0, e.g. 6 gives true and 7 gives
     * false.
     */
    public boolean isNotifClean3Times() {
        int cleanTimes = Preferences.getInstance().getInt(RateUs.PREFS_KEY_NOTIFICATION_CLEAN_TIMES);
        return cleanTimes % 3 == 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NO_TITLE;
        int theme = R.style.lk;
        setStyle(style, theme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both layouts must contain the a2l rating bar and the a2g cancel view. Only the flagged
        // one supplies a2h and ad3.
        isShowNewDialog = ConfigManager.isEnabledFlag();
        View mRootView;
        if (isShowNewDialog) {
            mRootView = inflater.inflate(R.layout.dl, container, false);
        }else{
            mRootView = inflater.inflate(R.layout.dk, container, false);
        }
        ratingBar = mRootView.findViewById(R.id.a2l);
        ivCancel = mRootView.findViewById(R.id.a2g);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Analytics.trackEventWithValue(getContext(), StringDecoder.decode(""), selectPosition + "" );
                getDialog().dismiss();
            }
        });
        // In the flagged layout a pick only enables submit and previews the choice. In the other
        // layout it commits at once.
        ratingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(int rating) {
                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + rating);
                selectPosition = rating;
                if (isShowNewDialog) {
                    if (tvSubmit != null) {
                        tvSubmit.setEnabled(true);
                    }
                    showRatingAnim(rating);
                }
                else{
                    gotoRate(rating);
                }
            }
        });
        if (isShowNewDialog) {
            animView = mRootView.findViewById(R.id.a2h);
            // Shows the 4-star preview before any pick.
            showRatingAnim(4);
            tvSubmit = mRootView.findViewById(R.id.ad3);
            if (tvSubmit!=null){
                tvSubmit.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    // Submit acts only on a rating from 1 to 5.
                    if (selectPosition > 0 && selectPosition <= 5) {
                        gotoRate(selectPosition);
                    }
                });
            }
            // Disabled until the first rating change enables it.
            tvSubmit.setEnabled(false);
        }else{
            startAnim();
        }
        // Logged each time the view is created, whichever layout is used.
        Analytics.trackEvent(getContext(), StringDecoder.decode(""));
        return mRootView;
    }

    public void setNotShowAgain() {
        Preferences.getInstance().setBoolean(PREFS_KEY_NOT_SHOW_AGAIN, true);
    }

    /**
     * Returns false when the device info matches either of two decoded values. Otherwise it
     * returns true until the not-show-again flag is stored; the flag's default of false gives true
     * on first use.
     */
    public boolean showRateUsDialogIfMeetsConditions(Context context) {
        AppLogger.log(TAG, StringDecoder.decode("") + DeviceUtils2.getDeviceInfo(context));
        if (DeviceUtils2.getDeviceInfo(context).equalsIgnoreCase(StringDecoder.decode("")) || DeviceUtils2.getDeviceInfo(context).equalsIgnoreCase(StringDecoder.decode("")))
            return false;

        boolean notShowAgain = Preferences.getInstance().getBooleanOrDefault(PREFS_KEY_NOT_SHOW_AGAIN, false);
        return !notShowAgain;
    }

    /**
     * Logs the call, then starts the activity unless the intent is null.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
            return;
        context.startActivity(intent);
    }
}
