/*
 * Assigns WSTActivity's annotated view fields and its close-button click by looking each view up
 * under a root view, then undoes this in unbind. The one-argument constructor uses the window's
 * decor view as that root. unbind clears the same fields and the listener, and a second unbind
 * throws.
 */
package com.calteno.explore.app.wifispeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class WSTActivity_ViewBinding implements Unbinder {
  private WSTActivity target;

  private View clickView;

  @UiThread
  public WSTActivity_ViewBinding(WSTActivity target) {
    // The decor view contains the content only after setContentView, so binding must come after
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WSTActivity_ViewBinding(final WSTActivity WSTActivity, View source) {
    this.target = WSTActivity;

    // Each lookup throws if the id is missing or the view has another type; the string is used in
    // that error message.
    WSTActivity.mToolbar = Utils.findRequiredViewAsType(source, R.id.ab0, StringDecoder.decode(""), Toolbar.class);
    WSTActivity.adContainer = Utils.findRequiredViewAsType(source, R.id.bm, StringDecoder.decode(""), LinearLayout.class);
    WSTActivity.ivWifiStatus = Utils.findRequiredViewAsType(source, R.id.v5, StringDecoder.decode(""), ImageView.class);
    WSTActivity.laWifiStatus = Utils.findRequiredViewAsType(source, R.id.vx, StringDecoder.decode(""), LottieAnimationView.class);
    WSTActivity.tvWifiStatus = Utils.findRequiredViewAsType(source, R.id.acb, StringDecoder.decode(""), TextView.class);
    WSTActivity.tvNetName = Utils.findRequiredViewAsType(source, R.id.ac0, StringDecoder.decode(""), TextView.class);
    WSTActivity.tvNetType = Utils.findRequiredViewAsType(source, R.id.ac2, StringDecoder.decode(""), TextView.class);
    WSTActivity.wifiLabel = Utils.findRequiredViewAsType(source, R.id.a9x, StringDecoder.decode(""), TextView.class);
    WSTActivity.tvNetSpeed = Utils.findRequiredViewAsType(source, R.id.ac1, StringDecoder.decode(""), TextView.class);
    clickView = Utils.findRequiredView(source, R.id.vh, StringDecoder.decode(""));
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        WSTActivity.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WSTActivity target = this.target;
    // target is cleared below, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mToolbar = null;
    target.adContainer = null;
    target.ivWifiStatus = null;
    target.laWifiStatus = null;
    target.tvWifiStatus = null;
    target.tvNetName = null;
    target.tvNetType = null;
    target.wifiLabel = null;
    target.tvNetSpeed = null;

    // Removing the listener stops the view from keeping a reference to the activity.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
