/*
 * Connects AppDetailFragment's annotated view fields to views in an inflated layout, and lets them
 * go again. The constructor finds each id in the source view and casts the view to its field's
 * type. unbind clears the same seven fields and drops the reference to the fragment.
 */
package com.calteno.explore.app.appmanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class AppDetailFragment_ViewBinding implements Unbinder {
  private AppDetailFragment target;

  @UiThread
  public AppDetailFragment_ViewBinding(AppDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has the wrong type, so the
    // layout must contain all seven views with matching types.
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.eu, StringDecoder.decode(""), ImageView.class);
    target.appNameView = Utils.findRequiredViewAsType(source, R.id.ex, StringDecoder.decode(""), TextView.class);
    target.versionView = Utils.findRequiredViewAsType(source, R.id.f6, StringDecoder.decode(""), TextView.class);
    target.sizeView = Utils.findRequiredViewAsType(source, R.id.f4, StringDecoder.decode(""), TextView.class);
    target.packageView = Utils.findRequiredViewAsType(source, R.id.f1, StringDecoder.decode(""), TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.et, StringDecoder.decode(""), TextView.class);
    target.versionContainer = Utils.findRequiredViewAsType(source, R.id.adl, StringDecoder.decode(""), LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppDetailFragment target = this.target;
    // A second unbind finds target already cleared and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.iconImage = null;
    target.appNameView = null;
    target.versionView = null;
    target.sizeView = null;
    target.packageView = null;
    target.dateView = null;
    target.versionContainer = null;
  }
}
