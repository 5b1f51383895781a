/*
 * The host app's side of the reminders, given once to RemindSdkInitializer.init. It covers event
 * logging, show permission checks, remote flags and values, opening and forwarding pop-up intents,
 * and the battery level quoted by the charging reminder.
 */
package com.ixvevik.android.helper;

import android.content.Context;
import android.content.Intent;

/** What the host app answers to the reminders (given to RemindSdkInitializer.init). */
public interface NotifyCallback {
    void logEvent(String key, String value);

    void reportEvent(String key);

    void onNotificationShown(String key);

    /** Runs {@code show} if the reminder {@code key} may be shown now. */
    void checkBeforeShow(Context context, String scene, String key, Runnable show);

    boolean isShowAllowed();

    /** Opens a reminder's pop-up. */
    void send(Context context, Intent intent);

    boolean getFlag(String key, boolean defaultValue);

    String getValue(String key);

    boolean isTest();

    boolean isLocal();

    /** Hands on the intent that a reminder's pop-up was opened with. */
    void forward(Context context, Intent intent);

    /** The battery level, in percent, that the charging reminder quotes. */
    int getProgress();
}
