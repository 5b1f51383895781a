/*
 * Binds four views of AppManagerActivity by ID onto its fields and clears them again on unbind.
 * The single-argument constructor searches the activity's decor view; the two-argument one
 * searches any given root. Each lookup fails with an error if the view is missing or, for the
 * typed lookups, has the wrong type.
 */
package com.calteno.explore.app.appmanager;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class AppManagerActivity_ViewBinding implements Unbinder {
  private AppManagerActivity target;

  @UiThread
  public AppManagerActivity_ViewBinding(AppManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppManagerActivity_ViewBinding(AppManagerActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.ab0, StringDecoder.decode(""), Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.a27, StringDecoder.decode(""), ProgressBar.class);
    target.unInstallBtn = Utils.findRequiredView(source, R.id.ada, StringDecoder.decode(""));
    target.unInstallSizeTv = Utils.findRequiredViewAsType(source, R.id.adb, StringDecoder.decode(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppManagerActivity target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mToolbar = null;
    target.progressBar = null;
    target.unInstallBtn = null;
    target.unInstallSizeTv = null;
  }
}
