/*
 * Sets up the application process. It keeps the application context in a static field for code
 * that has no context of its own. onCreate starts the app's libraries and helpers one after
 * another, and a lifecycle callback counts started activities to keep isForeground current.
 * getContext and getBatteryState read the static context, so both depend on onCreate having run
 * first.
 */
package com.calteno.explore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Bundle;

import com.ad.report.TCUtil;
import com.calteno.explore.app.service.RemindCallback;
import com.calteno.explore.app.splash.SplashActivity;
import com.calteno.explore.data.memorymodel.AppUsageTracker;
import com.calteno.explore.push.PushHelper;
import com.calteno.explore.utils.AppCallbackInstaller;
import com.calteno.explore.utils.ClipboardMonitor;
import com.ixvevik.android.helper.PreferenceStore;
import com.ixvevik.android.helper.RemindSdkInitializer;

import org.litepal.LitePal;

import unnamed.ConfigManager;
import unnamed.LaunchHelper;
import unnamed.Preferences;
import unnamed.RemoteConfig;
import unnamed.Tracker2;

public class MyBaseApp extends Application {
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    // an activity of the app is started
    public static boolean isForeground;
    /**
     * Counts activities between onStart and onStop. For example, A started gives 1 and B started
     * gives 2; A stopped gives 1, so isForeground stays true. Only the last stop, back to 0,
     * clears it.
     */
    private int startedActivities;

    public static Context getContext() {
        return context;
    }

    // the battery level in percent
    public static int getBatteryState() {
        // Asks the system battery service for the capacity property, the charge as a percent of
        // full; before onCreate sets context this throws a NullPointerException.
        return ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup step, so the helpers started below can already reach it
        // through getContext.
        context = getApplicationContext();
        TCUtil.register(this);
        Preferences.getInstance().init(this);
        LitePal.initialize(this);
        ClipboardMonitor.getInstance().start(this);
        AppUsageTracker.instance.init(this);
        ConfigManager.initialize(this);
        RemoteConfig.INSTANCE.init(this);
        Tracker2.init(this);
        PreferenceStore.getInstance().init(this);
        registerActivityLifecycleCallbacks(new LaunchHelper.ForegroundSplashCallbacks());
        AppCallbackInstaller.registerCallbacks(this);
        PushHelper.initOneSignal(this);
        RemindSdkInitializer.INSTANCE.init(this, SplashActivity.class, new RemindCallback());
        // Only start and stop matter for the count; the other callbacks stay empty because they
        // don't change how many activities are started.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                isForeground = ++startedActivities > 0;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                isForeground = --startedActivities > 0;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
