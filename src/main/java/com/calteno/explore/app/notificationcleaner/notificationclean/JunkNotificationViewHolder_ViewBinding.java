/*
 * Binds and unbinds the row holder's four views for ButterKnife. The constructor looks up each id
 * in the source view and casts the view to its field's type, and unbind clears those same fields.
 */
package com.calteno.explore.app.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class JunkNotificationViewHolder_ViewBinding implements Unbinder {
  private JunkNotificationViewHolder target;

  @UiThread
  public JunkNotificationViewHolder_ViewBinding(JunkNotificationViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type, so a
    // layout change that breaks an id fails here at bind time.
    target.mNotificationIcon = Utils.findRequiredViewAsType(source, R.id.a0e, StringDecoder.decode(""), ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.a0n, StringDecoder.decode(""), TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.a0_, StringDecoder.decode(""), TextView.class);
    target.mNotificationTime = Utils.findRequiredViewAsType(source, R.id.a0m, StringDecoder.decode(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared first while the fields are still reachable for
    // nulling.
    JunkNotificationViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mNotificationIcon = null;
    target.mTitleView = null;
    target.mContentView = null;
    target.mNotificationTime = null;
  }
}
