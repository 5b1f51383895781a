/*
 * Binds SplashActivity's seven view fields for ButterKnife: the constructor looks up each id under
 * the source view and stores the result on the activity, and unbind clears the fields and the
 * stored target.
 */
package com.calteno.explore.app.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has the wrong type, and
        // uses the string argument in its message.
        target.appName = Utils.findRequiredViewAsType(source, R.id.ex, StringDecoder.decode(""), TextView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.a2c, StringDecoder.decode(""), ProgressBar.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.a3u, StringDecoder.decode(""), ViewGroup.class);
        target.bgImage = Utils.findRequiredViewAsType(source, R.id.go, StringDecoder.decode(""), ImageView.class);
        target.adComingLottie = Utils.findRequiredViewAsType(source, R.id.bo, StringDecoder.decode(""), LottieAnimationView.class);
        target.adComingLayout = Utils.findRequiredViewAsType(source, R.id.c1, StringDecoder.decode(""), ViewGroup.class);
        target.bottomContent = Utils.findRequiredViewAsType(source, R.id.gz, StringDecoder.decode(""), TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.appName = null;
        target.progressbar = null;
        target.rootLayout = null;
        target.bgImage = null;
        target.adComingLottie = null;
        target.adComingLayout = null;
        target.bottomContent = null;
    }
}
