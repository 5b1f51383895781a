/*
 * Connects an AppInfoViewHolder's six public view fields to views found in a row layout, and later
 * clears them. The constructor looks up each view by id and expected class and stores it on the
 * target. unbind drops the target and every field reference.
 */
package com.calteno.explore.app.appmanager.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class AppInfoViewHolder_ViewBinding implements Unbinder {
  private AppInfoViewHolder target;

  /**
   * Each lookup is required. If the layout lacks one of these ids, or the view has another class,
   * ButterKnife throws, so the row layout must contain all six.
   */
  @UiThread
  public AppInfoViewHolder_ViewBinding(AppInfoViewHolder target, View source) {
    this.target = target;

    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.eu, StringDecoder.decode(""), ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.ex, StringDecoder.decode(""), TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.et, StringDecoder.decode(""), TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.f4, StringDecoder.decode(""), TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.a27, StringDecoder.decode(""), ProgressBar.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.f3, StringDecoder.decode(""), AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields are nulled, so a second unbind call finds null and
    // throws instead of running twice. Overrides must call this method because of @CallSuper.
    AppInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mAppIcon = null;
    target.mTitle = null;
    target.mDate = null;
    target.mSize = null;
    target.mProgressBar = null;
    target.checkBox = null;
  }
}
