/*
 * Finds a row's checkbox and two text views by id, casts them and stores them in the holder's
 * fields. unbind clears those fields again and may run only once per binding.
 */
package com.calteno.explore.app.clipboardmanager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class ClipboardDataHolder_ViewBinding implements Unbinder {
  private ClipboardDataHolder target;

  @UiThread
  public ClipboardDataHolder_ViewBinding(ClipboardDataHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // fails here rather than later on first use.
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.vf, StringDecoder.decode(""), CheckBox.class);
    target.tv_clipText = Utils.findRequiredViewAsType(source, R.id.ace, StringDecoder.decode(""), TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.ad4, StringDecoder.decode(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipboardDataHolder target = this.target;
    // A second unbind, or one after the target was cleared, throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    // Clearing the reference first is what makes a repeat call hit the check above.
    this.target = null;

    target.iv_select = null;
    target.tv_clipText = null;
    target.tv_time = null;
  }
}
