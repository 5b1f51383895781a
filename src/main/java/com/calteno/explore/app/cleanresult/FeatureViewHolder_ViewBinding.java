/*
 * ButterKnife binding for FeatureViewHolder, filling and clearing its views by id. The constructor
 * looks up each required view and assigns it to the holder. unbind nulls those fields and drops
 * the target, so the holder no longer references the views.
 */
package com.calteno.explore.app.cleanresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.calteno.mobile.file.master.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteno.explore.StringDecoder;

public class FeatureViewHolder_ViewBinding implements Unbinder {
    private FeatureViewHolder target;

    @UiThread
    public FeatureViewHolder_ViewBinding(FeatureViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is
        // not of the given class, so the row layout must contain all four views.
        target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.icon, StringDecoder.decode(""), ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.calteno.mobile.file.master.R.id.ac7, StringDecoder.decode(""), TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, com.calteno.mobile.file.master.R.id.abr, StringDecoder.decode(""), TextView.class);
        target.tvAction = Utils.findRequiredViewAsType(source, com.calteno.mobile.file.master.R.id.abn, StringDecoder.decode(""), TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeatureViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.mAppIcon = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvAction = null;
    }
}
