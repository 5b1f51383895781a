/*
 * Generated-style view binder that copies the activity's four views into its fields by resource id
 * and clears them again on unbind. The one-argument constructor searches the activity's window
 * decor view; the two-argument form accepts any root view. Because unbind clears the stored
 * target, calling it a second time throws instead of silently doing nothing.
 */
package com.calteno.explore.app.security.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class SecurityRiskDetailActivity_ViewBinding implements Unbinder {
    private SecurityRiskDetailActivity target;

    @UiThread
    public SecurityRiskDetailActivity_ViewBinding(SecurityRiskDetailActivity target) {
        // The whole window is used as the search root, so the ids may sit anywhere in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SecurityRiskDetailActivity_ViewBinding(SecurityRiskDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so the
        // layout must hold all four views.
        target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.a3t, StringDecoder.decode(""), LinearLayout.class);
        target.mScanResult = Utils.findRequiredViewAsType(source, R.id.a6o, StringDecoder.decode(""), TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.ab0, StringDecoder.decode(""), Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, StringDecoder.decode(""), RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecurityRiskDetailActivity target = this.target;
        // The target is cleared on the first call, so a second unbind fails here.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        // Nulling the fields drops the activity's references to its views after unbinding.
        target.mRootContainer = null;
        target.mScanResult = null;
        target.mToolbar = null;
        target.mRecyclerView = null;
    }
}
