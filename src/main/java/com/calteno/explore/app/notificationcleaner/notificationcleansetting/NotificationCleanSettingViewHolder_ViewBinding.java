/*
 * Fills and clears the three view fields of a NotificationCleanSettingViewHolder. The constructor
 * finds each field by id in the source view as its required type, and unbind drops the target
 * reference and nulls all three fields.
 */
package com.calteno.explore.app.notificationcleaner.notificationcleansetting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class NotificationCleanSettingViewHolder_ViewBinding implements Unbinder {
    private NotificationCleanSettingViewHolder target;

    @UiThread
    public NotificationCleanSettingViewHolder_ViewBinding(NotificationCleanSettingViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or has another type, so a layout
        // mismatch fails at bind time.
        target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.eu, StringDecoder.decode(""), ImageView.class);
        target.mAppName = Utils.findRequiredViewAsType(source, R.id.ex, StringDecoder.decode(""), TextView.class);
        target.mSwitchCompat = Utils.findRequiredViewAsType(source, R.id.a_c, StringDecoder.decode(""), CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationCleanSettingViewHolder target = this.target;
        // A second unbind finds the target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.mAppIcon = null;
        target.mAppName = null;
        target.mSwitchCompat = null;
    }
}
