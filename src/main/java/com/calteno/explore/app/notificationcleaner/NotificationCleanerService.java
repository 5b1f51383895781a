/*
 * Runs as a notification listener. On connect it brings the stored app list up to date, and each
 * posted notification must pass a chain of checks before it is copied into the store and
 * cancelled.
 */
package com.calteno.explore.app.notificationcleaner;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.calteno.explore.data.db.notificationcleaner.NotificationAppInfo;
import com.calteno.explore.data.db.notificationcleaner.NotificationAppManager;
import com.calteno.explore.data.db.notificationcleaner.NotificationInfo;

import unnamed.NotificationStore;
import unnamed.Preferences;

/**
 * The notification listener of the notification cleaner: while the feature is on, each clearable notification of an
 * app that isn't whitelisted is kept in {@link NotificationStore} and taken off the shade.
 */
public class NotificationCleanerService extends NotificationListenerService {

    @Override
    public void onListenerConnected() {
        NotificationStore.getInstance(this).syncInstalledApps();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String pkg = sbn.getPackageName();
        // Skips every notification while the feature switch is off, and always skips ongoing
        // (non-clearable) notifications and the app's own notifications.
        if (!Preferences.getInstance().isFeatureEnabledOnSdk18() || !sbn.isClearable() || pkg.equals(getPackageName())) {
            return;
        }
        // The app list is read again for each notification, so whitelist changes take effect at
        // once.
        for (NotificationAppInfo app : new NotificationAppManager(this).getApps()) {
            if (app.isWhite() && pkg.equals(app.getPackageName())) {
                return;
            }
        }
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        NotificationInfo info = new NotificationInfo(sbn.getId(), pkg, sbn.getTag(), sbn.getPostTime(),
                text(extras.getCharSequence(Notification.EXTRA_TITLE)), text(extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The notification's tap action is kept with the stored copy.
        info.pendingIntent = notification.contentIntent;
        NotificationStore.getInstance(this).addNotification(info);
        // Cancelled by key only after the copy has been stored.
        cancelNotification(sbn.getKey());
    }

    private static String text(CharSequence s) {
        // A missing title or text stays null instead of becoming the text "null".
        return s == null ? null : s.toString();
    }
}
