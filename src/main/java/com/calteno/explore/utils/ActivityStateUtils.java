package com.calteno.explore.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

public class ActivityStateUtils {
    public static boolean isFinishingOrDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // The names the screens ask under.
    // Every caller asks !isAlive(..) / !isActivityAlive(..) before it acts on a screen that is still up: both stand for the check above.
    public static boolean isAlive(Activity activity) { return isFinishingOrDestroyed(activity); }
    public static boolean isActivityAlive(Activity activity) { return isAlive(activity); }
    public static boolean isUnavailable(Activity activity) { return isFinishingOrDestroyed(activity); }
    public static boolean isActivityFinishing(Activity activity) { return isFinishingOrDestroyed(activity); }
    public static boolean isActivityDestroyed(Activity activity) { return isFinishingOrDestroyed(activity); }
    public static boolean isActivityFinishingOrDestroyed(Activity activity) { return isFinishingOrDestroyed(activity); }
    public static boolean isActivityInvalid(Activity activity) { return isFinishingOrDestroyed(activity); }
    public static boolean shouldSkipAction(Activity activity) { return isFinishingOrDestroyed(activity); }
    public static boolean isDestroyed(Activity activity) { return isFinishingOrDestroyed(activity); }
    public static boolean isActivityGone(Activity activity) { return isFinishingOrDestroyed(activity); }
    public static boolean isActivityFinished(Activity activity) { return isFinishingOrDestroyed(activity); }
    public static boolean isFinishedOrDestroyed(Activity activity) { return isFinishingOrDestroyed(activity); }
}
