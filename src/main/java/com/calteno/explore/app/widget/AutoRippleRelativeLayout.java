/*
 * Drives the pressed state from a runnable that re-posts itself while the view is attached; the
 * ripple foreground draws each press.
 */
package com.calteno.explore.app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

// A RelativeLayout whose ripple plays by itself, again and again, to draw the eye to it.
public class AutoRippleRelativeLayout extends RelativeLayout {
    private final Runnable ripple = new Runnable() {
        @Override
        public void run() {
            setPressed(!isPressed());
            // The view stays pressed for 400 ms and released for 1200 ms, a 1.6 s cycle.
            postDelayed(this, isPressed() ? 400 : 1200);
        }
    };

    public AutoRippleRelativeLayout(Context context) {
        this(context, null);
    }

    public AutoRippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // View.setForeground exists from API 23 on; older devices still toggle the pressed state
        // but show no ripple.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setForeground(new RippleDrawable(ColorStateList.valueOf(0x55FFFFFF), null, new ColorDrawable(Color.WHITE)));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(ripple);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback on detach ends the loop; attaching again restarts it from the
        // current pressed state.
        removeCallbacks(ripple);
        super.onDetachedFromWindow();
    }
}
