/*
 * Binds PrivacyPhotoHomeActivity's annotated fields to views and wires its two tab headers to
 * onClick, using the same ids as the @BindView and @OnClick annotations there. The constructor
 * looks up each view by id in a source view, which by default is the window's decor view. unbind
 * clears the activity's fields and both listeners, and it may run only once.
 */
package com.calteno.explore.app.safePhoto.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class PrivacyPhotoHomeActivity_ViewBinding implements Unbinder {
  private PrivacyPhotoHomeActivity target;

  private View photoTabView;

  private View videoTabView;

  @UiThread
  public PrivacyPhotoHomeActivity_ViewBinding(PrivacyPhotoHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyPhotoHomeActivity_ViewBinding(final PrivacyPhotoHomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is missing from source, and the
    // given description goes into the message; the AsType variant also checks the view's class.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.a6c, StringDecoder.decode(""), ViewPager.class);
    target.mPhotoTv = Utils.findRequiredViewAsType(source, R.id.a1q, StringDecoder.decode(""), TextView.class);
    target.mPhotoLine = Utils.findRequiredView(source, R.id.a1o, StringDecoder.decode(""));
    target.mVideoTv = Utils.findRequiredViewAsType(source, R.id.ady, StringDecoder.decode(""), TextView.class);
    target.mVideoLine = Utils.findRequiredView(source, R.id.adt, StringDecoder.decode(""));
    view = Utils.findRequiredView(source, R.id.a1p, StringDecoder.decode(""));
    photoTabView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.adx, StringDecoder.decode(""));
    videoTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPhotoHomeActivity target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mViewPager = null;
    target.mPhotoTv = null;
    target.mPhotoLine = null;
    target.mVideoTv = null;
    target.mVideoLine = null;

    // The tab views are kept in fields so their click listeners can be removed here.
    photoTabView.setOnClickListener(null);
    photoTabView = null;
    videoTabView.setOnClickListener(null);
    videoTabView = null;
  }
}
