/*
 * Binds the ad holder's container field by id from the item view given to ButterKnife.bind(this,
 * itemView). unbind nulls the field and clears the target. A second unbind call finds the target
 * already null and throws IllegalStateException, so each binding can be released only once.
 */
package com.calteno.explore.app.cleanresult;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class FeatureAdViewHolder_ViewBinding implements Unbinder {
    private FeatureAdViewHolder target;

    @UiThread
    public FeatureAdViewHolder_ViewBinding(FeatureAdViewHolder target, View source) {
        this.target = target;

        // Fails at bind time if the row layout has no view with this id or the view is not a
        // LinearLayout.
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.wg, StringDecoder.decode(""), LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeatureAdViewHolder target = this.target;
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.mAdContainer = null;
    }
}
