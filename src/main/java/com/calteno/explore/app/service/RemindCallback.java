/*
 * Implements the reminder library's callback using the app's own pieces: analytics for events, the
 * notification settings for on/off switches, ConfigManager for remote flags and values, and the
 * battery level as the progress value.
 */
package com.calteno.explore.app.service;

import android.content.Context;
import android.content.Intent;

import com.calteno.explore.MyBaseApp;
import com.calteno.explore.app.notification.NotificationSettings;
import com.ixvevik.android.helper.NotifyCallback;

import unnamed.Analytics;
import unnamed.ConfigManager;

/**
 * The app's answers to the reminders: the user's reminder settings decide what shows, the remote config holds their
 * flags and values, and events go to the app's analytics.
 */
public class RemindCallback implements NotifyCallback {
    @Override
    public void logEvent(String key, String value) {
        Analytics.logEvent(key, value);
    }

    @Override
    public void reportEvent(String key) {
        Analytics.logEvent(key);
    }

    @Override
    public void onNotificationShown(String key) {
        // All shown reminders are logged under one event name, with the reminder key as the value.
        Analytics.logEvent("remind_shown", key);
    }

    // the reminder's own switch in the reminder settings
    @Override
    public void checkBeforeShow(Context context, String scene, String key, Runnable show) {
        // show runs right away, on the calling thread, when the key's switch is on; otherwise it
        // is dropped, not deferred.
        if (NotificationSettings.INSTANCE.isSceneEnabled(key)) {
            show.run();
        }
    }

    // the switch of all reminders
    @Override
    public boolean isShowAllowed() {
        return NotificationSettings.INSTANCE.isSceneEnabled(NotificationSettings.INSTANCE.getCurrentKey());
    }

    @Override
    public void send(Context context, Intent intent) {
        // NEW_TASK lets this start an activity from a context that may not be an activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public boolean getFlag(String key, boolean defaultValue) {
        return ConfigManager.readFlag(key, defaultValue);
    }

    @Override
    public String getValue(String key) {
        return ConfigManager.getConfigValue(key);
    }

    @Override
    public boolean isTest() {
        return false;
    }

    // the reminders are made on the device
    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public void forward(Context context, Intent intent) {
        // Only logs an event; the intent is not started here.
        Analytics.logEvent(context, "remind_popup");
    }

    @Override
    public int getProgress() {
        // Returns the battery percent from MyBaseApp, from 0 to 100.
        return MyBaseApp.getBatteryState();
    }
}
