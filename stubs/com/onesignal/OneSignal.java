/*
 * Stand-in for the OneSignal push SDK (not served by the registries here; a push service is not rebuilt).
 * It keeps the names under which the app calls it: K0 = init with a context, B1 = set the app id, y1 = send a tag.
 * There is no push server: a run or a test hands a received message to notificationReceived(...), which gives it
 * to the app's notification-received hook named in the manifest, as the SDK does when a push arrives.
 */
package com.onesignal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class OneSignal {
    /** Manifest meta-data of the application naming the hook class. */
    public static final String EXTENSION_META_DATA = "com.onesignal.NotificationServiceExtension";

    private static Context appContext;
    private static String appId;
    private static final Map<String, String> tags = new HashMap<>();

    /** The app's hook: told of each message before anything is shown. */
    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, v1 notificationReceivedEvent);
    }

    /**
     * Only keeps the application context, where OneSignal's own initialization also starts the SDK
     * and its push registration.
     */
    public static void K0(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void B1(String id) {
        appId = id;
    }

    /**
     * Only puts the tag in a local map, where OneSignal's own call sends the tag to OneSignal's
     * servers.
     */
    public static void y1(String key, String value) {
        tags.put(key, value);
    }

    /**
     * A message has arrived: the hook named in the manifest gets it. Returns the notification that the hook
     * completed the event with (null: the app shows its own, or nothing).
     */
    public static m1 notificationReceived(Context context, m1 notification) throws PackageManager.NameNotFoundException, ReflectiveOperationException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        String hook = info.metaData == null ? null : info.metaData.getString(EXTENSION_META_DATA);
        v1 event = new v1(notification);
        if (hook != null) {
            OSRemoteNotificationReceivedHandler handler = (OSRemoteNotificationReceivedHandler) Class.forName(hook).getDeclaredConstructor().newInstance();
            handler.remoteNotificationReceived(context, event);
        }
        return event.completedWith;
    }
}
