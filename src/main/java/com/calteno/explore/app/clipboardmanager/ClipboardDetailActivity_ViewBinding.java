/*
 * Wires the detail screen's toolbar and text view into its fields and attaches a click listener to
 * the delete button that calls onDeleteClick. The button view is kept here so unbind can detach
 * its listener as well as clear the target's fields.
 */
package com.calteno.explore.app.clipboardmanager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class ClipboardDetailActivity_ViewBinding implements Unbinder {
  private ClipboardDetailActivity target;

  private View deleteView;

  @UiThread
  public ClipboardDetailActivity_ViewBinding(ClipboardDetailActivity activity) {
    // Uses the whole window's decor view as the search root, so ids are found anywhere in the
    // content set by setContentView.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ClipboardDetailActivity_ViewBinding(final ClipboardDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.ab0, StringDecoder.decode(""), Toolbar.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.ack, StringDecoder.decode(""), TextView.class);
    // The delete button is not stored on the activity; it is only found and kept here so its
    // listener can be removed later.
    View view = Utils.findRequiredView(source, R.id.hz, StringDecoder.decode(""));
    deleteView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls onDeleteClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipboardDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.toolbar = null;
    target.tv_detail = null;

    // Detaching the listener releases the anonymous class that holds a reference to the activity.
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
