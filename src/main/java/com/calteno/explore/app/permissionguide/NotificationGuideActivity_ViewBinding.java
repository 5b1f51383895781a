/*
 * Binds the four annotated views of NotificationGuideActivity by id from a root view and nulls
 * them on unbind. The one-argument constructor uses the window's decor view, so it only finds
 * views after setContentView, which initView calls before ButterKnife.bind. findRequiredViewAsType
 * throws when a view is missing or has the wrong type, putting the given description into its
 * message.
 */
package com.calteno.explore.app.permissionguide;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class NotificationGuideActivity_ViewBinding implements Unbinder {
  private NotificationGuideActivity target;

  @UiThread
  public NotificationGuideActivity_ViewBinding(NotificationGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationGuideActivity_ViewBinding(NotificationGuideActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.ab0, StringDecoder.decode(""), Toolbar.class);
    target.allowBtn = Utils.findRequiredViewAsType(source, R.id.i1, StringDecoder.decode(""), TextView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.a0d, StringDecoder.decode(""), LottieAnimationView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.ac4, StringDecoder.decode(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationGuideActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.toolbar = null;
    target.allowBtn = null;
    target.animationView = null;
    target.tvResult = null;
  }
}
