/*
 * Attaches the toolbar, the label and the switch from a settings activity's layout to that
 * activity's fields, finding each one by id and type, and sets those fields back to null on
 * unbind. The one-argument constructor searches from the window's decor view, and each binding can
 * be unbound only once.
 */
package com.calteno.explore.app.clipboardmanager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class ClipboardSettingActivity_ViewBinding implements Unbinder {
    private ClipboardSettingActivity target;

    @UiThread
    public ClipboardSettingActivity_ViewBinding(ClipboardSettingActivity target) {
        // The decor view is the window's top view, so lookups search the whole activity view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClipboardSettingActivity_ViewBinding(ClipboardSettingActivity target, View source) {
        this.target = target;

        // A required lookup fails right away when the id is absent or the view is not of the given
        // class, instead of leaving a null field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.ab0, StringDecoder.decode(""), Toolbar.class);
        target.tv_clipboardEnableText = Utils.findRequiredViewAsType(source, R.id.acg, StringDecoder.decode(""), TextView.class);
        target.clipboard_switch = Utils.findRequiredViewAsType(source, R.id.jv, StringDecoder.decode(""), SwitchCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClipboardSettingActivity target = this.target;
        // A second unbind call finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        // The reference is cleared before the fields, so the binding no longer holds the activity.
        this.target = null;

        target.toolbar = null;
        target.tv_clipboardEnableText = null;
        target.clipboard_switch = null;
    }
}
