/*
 * Fills StartLaunchActivity's view fields with views looked up by id under a source view, and
 * routes clicks on four of those views to target.onClick. The constructor must run on the UI
 * thread after the layout exists, since each lookup is required and fails if its id is absent.
 * unbind reverses all of it, clearing the thirteen fields and detaching the four listeners, and
 * may be called only once.
 */
package com.calteno.explore.app.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class StartLaunchActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null in unbind, which is how a second unbind is detected.
   */
  private StartLaunchActivity target;

  /**
   * Views that carry click listeners are kept here so unbind can detach them; the views for
   * R.id.a81 and R.id.a6q are kept only in these fields and have no field on the target.
   */
  private View view7f0a04cb;

  private View view7f0a005c;

  private View view7f0a05d4;

  private View view7f0a05a4;

  @UiThread
  public StartLaunchActivity_ViewBinding(StartLaunchActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartLaunchActivity_ViewBinding(final StartLaunchActivity target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View and cast separately because the uncast view is also stored below
    // for the listener.
    view = Utils.findRequiredView(source, R.id.a0v, StringDecoder.decode(""));
    target.openBtn = Utils.castView(view, R.id.a0v, StringDecoder.decode(""), ViewGroup.class);
    view7f0a04cb = view;
    // The debouncing listener suppresses rapid repeat clicks; all four listeners pass the clicked
    // view to the same target.onClick, so that method has to tell them apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loadingProgressbar = Utils.findRequiredViewAsType(source, R.id.x0, StringDecoder.decode(""), ProgressBar.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.start, StringDecoder.decode(""), TextView.class);
    view = Utils.findRequiredView(source, R.id.bs, StringDecoder.decode(""));
    target.adNotice = Utils.castView(view, R.id.bs, StringDecoder.decode(""), TextView.class);
    view7f0a005c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scanResultDesc = Utils.findRequiredViewAsType(source, R.id.a6p, StringDecoder.decode(""), TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.j4, StringDecoder.decode(""), AppCompatCheckBox.class);
    target.continueTip = Utils.findRequiredViewAsType(source, R.id.kf, StringDecoder.decode(""), TextView.class);
    target.junkSize = Utils.findRequiredViewAsType(source, R.id.vv, StringDecoder.decode(""), TextView.class);
    target.junkScanningView = Utils.findRequiredViewAsType(source, R.id.vu, StringDecoder.decode(""), LottieAnimationView.class);
    target.privacyConfirmLayout = Utils.findRequiredViewAsType(source, R.id.a20, StringDecoder.decode(""), ViewGroup.class);
    target.actStartScanningLayout = Utils.findRequiredViewAsType(source, R.id.ao, StringDecoder.decode(""), ViewGroup.class);
    target.actStartScanResultLayout = Utils.findRequiredViewAsType(source, R.id.ap, StringDecoder.decode(""), ViewGroup.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.a2c, StringDecoder.decode(""), ProgressBar.class);
    // This view only gets a listener and is not assigned to the target.
    view = Utils.findRequiredView(source, R.id.a81, StringDecoder.decode(""));
    view7f0a05d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a6q, StringDecoder.decode(""));
    view7f0a05a4 = view;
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
    // Copied to a local so this.target can be cleared first; a second call then finds null and
    // throws IllegalStateException.
    StartLaunchActivity target = this.target;
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.openBtn = null;
    target.loadingProgressbar = null;
    target.start = null;
    target.adNotice = null;
    target.scanResultDesc = null;
    target.checkBox = null;
    target.continueTip = null;
    target.junkSize = null;
    target.junkScanningView = null;
    target.privacyConfirmLayout = null;
    target.actStartScanningLayout = null;
    target.actStartScanResultLayout = null;
    target.progressbar = null;

    // Each anonymous listener captures target, so detaching them stops these views from keeping
    // the activity reachable.
    view7f0a04cb.setOnClickListener(null);
    view7f0a04cb = null;
    view7f0a005c.setOnClickListener(null);
    view7f0a005c = null;
    view7f0a05d4.setOnClickListener(null);
    view7f0a05d4 = null;
    view7f0a05a4.setOnClickListener(null);
    view7f0a05a4 = null;
  }
}
