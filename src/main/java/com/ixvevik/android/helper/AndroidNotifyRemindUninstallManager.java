/*
 * Listens for package removals that are not part of an update. For each one it stores the removed
 * package in the shared appInfo, then posts the uninstall reminder. AppInfo carries only the
 * package name, returned as both name and app name, and has no icon.
 */
package com.ixvevik.android.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;

import com.calteno.explore.StringDecoder;

/** Triggers the uninstall reminder when an app is removed; the reminder names that app. */
public class AndroidNotifyRemindUninstallManager {
    // the app removed last
    public static AppInfo appInfo = new AppInfo("");

    static void start(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter matches them only with this data
        // scheme.
        filter.addDataScheme("package");
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    return; // an update, not a removal
                }
                // The URI's scheme-specific part is the bare package name. It is stored before the
                // reminder is posted, so appInfo already names this app when the reminder goes
                // out.
                appInfo = new AppInfo(intent.getData().getSchemeSpecificPart());
                RemindSdkInitializer.INSTANCE.remind(context, StringDecoder.decode(""));
            }
        }, filter);
    }

    /** A removed app: its label and icon went with it, so its package name names it. */
    public static class AppInfo {
        private final String packageName;

        AppInfo(String packageName) {
            this.packageName = packageName;
        }

        public String getName() {
            return packageName;
        }

        public String getAppName() {
            return packageName;
        }

        public Drawable getAppIcon() {
            // Always null, so callers must handle a missing icon.
            return null;
        }
    }
}
