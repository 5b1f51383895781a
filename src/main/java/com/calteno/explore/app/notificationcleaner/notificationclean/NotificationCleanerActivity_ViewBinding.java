/*
 * ButterKnife binding for the cleaner activity. The constructors look up the list, the clean
 * button and the toolbar, and they attach a debounced click listener that forwards to
 * onCleanBtnClick. unbind clears those fields and detaches the listener.
 */
package com.calteno.explore.app.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calteno.explore.StringDecoder;

public class NotificationCleanerActivity_ViewBinding implements Unbinder {
  private NotificationCleanerActivity target;

  private View cleanBtnView;

  @UiThread
  public NotificationCleanerActivity_ViewBinding(NotificationCleanerActivity target) {
    // The decor view is used as the source, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationCleanerActivity_ViewBinding(final NotificationCleanerActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.calteno.mobile.file.master.R.id.recycler_view,
            StringDecoder.decode(""), RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, com.calteno.mobile.file.master.R.id.jj,
            StringDecoder.decode(""));
    // The button is found as a plain view first, so the same reference can be cast for the field
    // and kept for the listener.
    target.mCleanBtn = Utils.castView(view, com.calteno.mobile.file.master.R.id.jj,
            StringDecoder.decode(""), TextView.class);
    // Kept so unbind can remove the listener after target's fields are cleared.
    cleanBtnView = view;
    // The debouncing listener drops quick repeat taps, so a double tap does not call cleanAll
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanBtnClick(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, com.calteno.mobile.file.master.R.id.ab0,
            StringDecoder.decode(""), Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationCleanerActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mRecyclerView = null;
    target.mCleanBtn = null;
    target.mToolbar = null;

    // Removing the listener stops clicks from reaching the activity after unbinding.
    cleanBtnView.setOnClickListener(null);
    cleanBtnView = null;
  }
}
