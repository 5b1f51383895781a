/*
 * Binds and unbinds the ad holder's container view by resource id. The holder's item view is
 * passed in as the search root. Unbinding clears both the stored target and the holder's field,
 * and a repeated unbind throws.
 */
package com.calteno.explore.app.security.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class SecurityAdViewHolder_ViewBinding implements Unbinder {
    private SecurityAdViewHolder target;

    @UiThread
    public SecurityAdViewHolder_ViewBinding(SecurityAdViewHolder target, View source) {
        this.target = target;

        // Throws if the item layout lacks this id or the view is not a LinearLayout.
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.wg, StringDecoder.decode(""), LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecurityAdViewHolder target = this.target;
        // The target is cleared on the first call, so calling unbind again fails here.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.mAdContainer = null;
    }
}
