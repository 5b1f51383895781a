/*
 * Shows a guide screen whose title comes from an intent extra, and plays a one-second
 * slide-and-fade animation on an image once that image has been measured. When the animation ends,
 * a switch is turned on. The animator is created only inside the pre-draw listener, so
 * mObjectAnimator stays null until the image's first draw pass, and onDestroy checks for that. Two
 * views finish the activity when clicked, and a third view consumes every touch.
 */
package com.calteno.explore.app.permissionguide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.calteno.explore.app.base.BaseActivity;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.utils.ActivityStateUtils;
import com.calteno.mobile.file.master.R;

import unnamed.AppLogger;

public class AppUsgGuideWindowActivity extends BaseActivity {

    /**
     * Extra key read in onCreate; getStringExtra returns null when the extra is absent, and the
     * TextView then shows nothing.
     */
    public static final String MSG_GUIDE_WINDOW_SHOW = StringDecoder.decode("");
    private static final String TAG = StringDecoder.decode("");
    /**
     * Measured image height in pixels, set once in onPreDraw and 0 until then.
     */
    private int height = 0;
    private ObjectAnimator mObjectAnimator;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft);
        String title = getIntent().getStringExtra(MSG_GUIDE_WINDOW_SHOW);
        TextView textView = findViewById(R.id.r3);
        textView.setText(title);
        findViewById(R.id.k6).setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });
        final ImageView guideImage = findViewById(R.id.r6);
        final Switch mSwitch = findViewById(R.id.r4);
        // Waiting for the pre-draw pass gives a real measured height, because in onCreate
        // getMeasuredHeight would still return 0.
        guideImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                // 这里会返回图标真正的高度，注意要移除监听，不然会执行多次
                guideImage.getViewTreeObserver().removeOnPreDrawListener(this);
                //获取图标高度
                height = guideImage.getMeasuredHeight();
                // Integer division runs before the values widen to float: a 300 px image animates
                // from -150 to 75, and a 301 px image also gives -150 to 75.
                PropertyValuesHolder mainIconAnim = PropertyValuesHolder.ofFloat(
                        StringDecoder.decode(""), -height / 2, height / 4);
                PropertyValuesHolder mainIconAlphaAnim = PropertyValuesHolder.ofFloat(
                        StringDecoder.decode(""), 0.0F, 1.0F);
                mObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(guideImage, mainIconAnim, mainIconAlphaAnim);
                mObjectAnimator.setDuration(1000);
                mObjectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Android's cancel() also delivers onAnimationEnd to listeners, so
                        // cancelling in onDestroy still checks the switch.
                        mSwitch.setChecked(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                mObjectAnimator.start();
                // Returning true lets this frame draw; the listener was removed above, so this
                // block runs for the first pass only.
                return true;
            }
        });
        findViewById(R.id.r0).setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });
        // Returning true consumes every touch on this view, so views beneath it receive none.
        findViewById(R.id.h0).setOnTouchListener((v, event) -> true);

    }

    @Override
    protected void onPause() {
        // Zero for both resources means no transition animation is played as the screen leaves.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null if the image never reached a pre-draw pass before the activity was destroyed.
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/up closes the screen only when it is not already finishing or destroyed; otherwise
        // the superclass handles the item.
        if (item.getItemId() == android.R.id.home && !ActivityStateUtils.isFinishingOrDestroyed(this)) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
