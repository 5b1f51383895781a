/*
 * Text view that can animate its text in two ways: counting a number from a start to an end value
 * through a format string, or revealing a string one character at a time. Each kind keeps one
 * animator field and cancels the previous one before starting. Both number overloads share a
 * single field. Every animation writes the exact final text in its end listener. On Android,
 * cancelling a running animator also fires onAnimationEnd, so a cancelled count first writes its
 * own final value and is then overwritten by the new animation.
 */
package com.calteno.explore.app.security.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class AnimTextView extends AppCompatTextView {

    /**
     * Kept so that a new typing animation can cancel one still running.
     */
    private ValueAnimator typingAnim = null;
    /**
     * Shared by the int and float overloads, so starting either one cancels a count in progress
     * from the other.
     */
    private ValueAnimator numberAnim = null;

    public AnimTextView(@NonNull Context context) {
        super(context);
    }

    public AnimTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextWithNumberAnim(String format, int start, int end, int duration) {
        if (numberAnim != null) {
            numberAnim.cancel();
        }

        // With equal values the final text is set at once and no animator is created.
        if (start == end) {
            setText(String.format(format, end));
            return;
        }

        numberAnim = ValueAnimator.ofInt(start, end);
        numberAnim.setDuration(duration);
        // A factor of 2 gives a stronger ease-out than the default of 1, so the numbers change
        // fast at first and slow near the end.
        numberAnim.setInterpolator(new DecelerateInterpolator(2));
        numberAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With format "%d%%", start 0, end 80 and duration 1000, the text runs from "0%"
                // to "80%" over one second.
                int value = (int) animation.getAnimatedValue();
                setText(String.format(format, value));
            }
        });
        numberAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Guarantees the text shows the exact end value when the animation finishes or is
                // cancelled.
                setText(String.format(format, end));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        numberAnim.start();
    }

    public void setTextWithNumberAnim(String format, float start, float end, int duration) {
        if (numberAnim != null) {
            numberAnim.cancel();
        }

        if (start == end) {
            // The format must accept a float argument, such as "%.1f"; "%d" with a float throws
            // IllegalFormatConversionException.
            setText(String.format(format, end));
            return;
        }

        numberAnim = ValueAnimator.ofFloat(start, end);
        numberAnim.setDuration(duration);
        numberAnim.setInterpolator(new DecelerateInterpolator(2));
        numberAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast matches ofFloat, which delivers Float values.
                float value = (float) animation.getAnimatedValue();
                setText(String.format(format, value));
            }
        });
        numberAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setText(String.format(format, end));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        numberAnim.start();
    }

    public void setTextWithTypingAnim(String text, int duration) {
        // Null or empty text is set directly without starting any animation.
        if (TextUtils.isEmpty(text)) {
            setText(text);
            return;
        }

        if (typingAnim != null) {
            typingAnim.cancel();
        }
        // Animates the number of visible characters from 0 to the full length. With the default
        // ease-in-out interpolator, characters appear more slowly at the start and end.
        typingAnim = ValueAnimator.ofInt(0, text.length());
        typingAnim.setDuration(duration);
        typingAnim.addUpdateListener(animation -> {
            int progress = (int) animation.getAnimatedValue();
            // The substring end is exclusive, so for "Done" progress 0 shows "" and progress 4
            // shows "Done".
            setText(text.substring(0, progress));
        });
        typingAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the full string at the end in case the last frame stopped short of the full
                // length.
                setText(text);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        typingAnim.start();
    }
}
