package com.calteno.explore.push;

import android.content.Context;

import com.onesignal.OneSignal;
import com.onesignal.v1;

/** OneSignal's notification-received hook (named in the manifest): the app draws each push itself. */
public class NotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {
    @Override
    public void remoteNotificationReceived(Context context, v1 notificationReceivedEvent) {
        PushNotificationBuilder.processIncomingMessage(context, notificationReceivedEvent);
    }
}
