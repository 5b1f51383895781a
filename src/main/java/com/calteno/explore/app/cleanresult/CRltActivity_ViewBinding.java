/*
 * Binds CRltActivity's view fields by id from a source view, failing when a required view is
 * missing or has the wrong type. It routes close-button clicks to target.onClick through a
 * debouncing listener. unbind clears every field and the listener, and may be called only once.
 */
package com.calteno.explore.app.cleanresult;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class CRltActivity_ViewBinding implements Unbinder {
    private CRltActivity target;

    private View view7f0a018d;

    @UiThread
    public CRltActivity_ViewBinding(CRltActivity target) {
        // Uses the window's decor view as the source, so the activity's content view must already
        // be set; that is why initView calls setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CRltActivity_ViewBinding(final CRltActivity target, View source) {
        this.target = target;

        View view;
        target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.a3t, StringDecoder.decode(""), LinearLayout.class);
        target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.tb, StringDecoder.decode(""), RelativeLayout.class);
        target.mIcYes = Utils.findRequiredViewAsType(source, R.id.sb, StringDecoder.decode(""), LottieAnimationView.class);
        target.mScanResult = Utils.findRequiredViewAsType(source, R.id.a6m, StringDecoder.decode(""), TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.ab0, StringDecoder.decode(""), Toolbar.class);
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.c2, StringDecoder.decode(""), ViewGroup.class);
        target.flWrapper = Utils.findRequiredViewAsType(source, R.id.q9, StringDecoder.decode(""), FrameLayout.class);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, StringDecoder.decode(""), RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.k1, StringDecoder.decode(""));
        target.close_btn = Utils.castView(view, R.id.k1, StringDecoder.decode(""), ImageView.class);
        // Kept so unbind can remove the click listener from this exact view.
        view7f0a018d = view;
        // The debouncing listener drops repeat clicks in quick succession, so a double tap does
        // not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.adsAlertLayout = Utils.findRequiredViewAsType(source, R.id.c4, StringDecoder.decode(""), RelativeLayout.class);

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.a3u, StringDecoder.decode(""), ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CRltActivity target = this.target;
        // target is cleared below, so a second unbind call ends up here and throws.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.mRootContainer = null;
        target.mInfoContainer = null;
        target.mIcYes = null;
        target.mScanResult = null;
        target.mToolbar = null;
        target.mAdContainer = null;
        target.flWrapper = null;
        target.mRecyclerView = null;
        target.close_btn = null;
        target.adsAlertLayout = null;
        target.rootLayout = null;

        // The stored view is detached from its listener so the listener no longer points at the
        // activity.
        view7f0a018d.setOnClickListener(null);
        view7f0a018d = null;

    }
}
