/*
 * ButterKnife binding that fills MainActivity's pager and bottom bar fields from a view tree and
 * clears them again in unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType throws when an id is missing or of the wrong type.
 */
package com.calteno.explore.app.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.main.view.BottomNavigationBar;
import com.calteno.mobile.file.master.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.adz, StringDecoder.decode(""), ViewPager.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.gx, StringDecoder.decode(""), BottomNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.viewPager = null;
    target.bottomNavigationBar = null;
  }
}
