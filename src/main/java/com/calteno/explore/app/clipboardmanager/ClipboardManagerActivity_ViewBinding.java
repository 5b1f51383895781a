/*
 * Binds the list screen's nine views into the activity's fields and routes taps on the select-all
 * checkbox and the delete button to onSelectAllClick and onDeleteClick. Those two views are also
 * kept here, because unbind has to detach their listeners after clearing the activity's fields.
 * Each lookup throws on a missing id or a wrong type, so the layout must contain every id used
 * here.
 */
package com.calteno.explore.app.clipboardmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class ClipboardManagerActivity_ViewBinding implements Unbinder {
  private ClipboardManagerActivity target;

  private View selectAllView;

  private View deleteView;

  @UiThread
  public ClipboardManagerActivity_ViewBinding(ClipboardManagerActivity activity) {
    // Searching from the decor view covers the whole window, so this binds correctly only after
    // setContentView.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ClipboardManagerActivity_ViewBinding(final ClipboardManagerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.ab0, StringDecoder.decode(""), Toolbar.class);
    // The select-all checkbox is looked up once and used both as the field value and as the click
    // source.
    View view = Utils.findRequiredView(source, R.id.vg, StringDecoder.decode(""));
    target.iv_selectAll = Utils.castView(view, R.id.vg, StringDecoder.decode(""), CheckBox.class);
    selectAllView = view;
    // Debounced, so rapid repeat taps toggle select-all once instead of flipping it back and
    // forth.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAllClick(p0);
      }
    });
    target.tv_selectAll = Utils.findRequiredViewAsType(source, R.id.acv, StringDecoder.decode(""), TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, StringDecoder.decode(""), RecyclerView.class);
    // Reuses the local variable for the delete button; selectAllView already holds the checkbox
    // reference.
    view = Utils.findRequiredView(source, R.id.hz, StringDecoder.decode(""));
    target.btn_delete = Utils.castView(view, R.id.hz, StringDecoder.decode(""), Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick(p0);
      }
    });
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.nd, StringDecoder.decode(""), LinearLayout.class);
    target.clipboardDataLayout = Utils.findRequiredViewAsType(source, R.id.jt, StringDecoder.decode(""), ViewGroup.class);
    target.tv_clipboard_empty = Utils.findRequiredViewAsType(source, R.id.acf, StringDecoder.decode(""), TextView.class);
    target.clipboard_size_tv = Utils.findRequiredViewAsType(source, R.id.ju, StringDecoder.decode(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipboardManagerActivity target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.toolbar = null;
    target.iv_selectAll = null;
    target.tv_selectAll = null;
    target.recyclerView = null;
    target.btn_delete = null;
    target.emptyContainer = null;
    target.clipboardDataLayout = null;
    target.tv_clipboard_empty = null;
    target.clipboard_size_tv = null;

    // Removing both listeners drops the anonymous classes that reference the activity, so the view
    // tree no longer keeps it reachable.
    selectAllView.setOnClickListener(null);
    selectAllView = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
