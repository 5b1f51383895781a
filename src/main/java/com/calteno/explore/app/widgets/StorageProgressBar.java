/*
 * Uses the platform's horizontal style and mirrors the primary progress as a whole percent in an
 * optional text view.
 */
package com.calteno.explore.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The Files tab's storage bar: a horizontal bar that also writes its percentage into a text view. */
public class StorageProgressBar extends ProgressBar {
    private TextView textView;

    public StorageProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_Material_ProgressBar_Horizontal);
    }

    public void setMaxNum(float max) {
        // The fraction is dropped: 99.9 becomes 99.
        setMax((int) max);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setProgress(int progress, int secondaryProgress) {
        setProgress(progress);
        setSecondaryProgress(secondaryProgress);
        if (textView != null) {
            // Integer math truncates: progress 30 of max 120 gives 3000 / 120 = 25, shown as
            // "25%".
            textView.setText(progress * 100 / getMax() + "%");
        }
    }
}
