package com.calteno.explore.app.appmanager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

/**
 * Binds the toolbar and floating action button of AppManagerDetailActivity by ID onto its fields
 * and clears them on unbind. The single-argument constructor searches the activity's decor view.
 * Each lookup fails with an error when the view is absent or has a different type.
 */
public class AppManagerDetailActivity_ViewBinding implements Unbinder {
  private AppManagerDetailActivity target;

  @UiThread
  public AppManagerDetailActivity_ViewBinding(AppManagerDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppManagerDetailActivity_ViewBinding(AppManagerDetailActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.lu, StringDecoder.decode(""), Toolbar.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.p0, StringDecoder.decode(""), FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppManagerDetailActivity target = this.target;
    // Unbinding twice throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mToolbar = null;
    target.fab = null;
  }
}
