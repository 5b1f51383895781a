package com.calteno.explore.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {
    // the app may read the notifications of other apps (notification listener access)
    public static boolean isNotificationAccessGranted(Context context) {
        return context != null && NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean isNotificationEnabled(Context context) { return isNotificationAccessGranted(context); }
    public static boolean isNotificationAllowed(Context context) { return isNotificationAccessGranted(context); }
    public static boolean isNotificationGranted(Context context) { return isNotificationAccessGranted(context); }
    public static boolean hasNotificationAccess(Context context) { return isNotificationAccessGranted(context); }

    // usage access
    public static boolean canReadUsageStats(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
