/*
 * Handles a tap on a posted reminder notification and then closes itself without showing any
 * screen. It reads a message string from the launching intent, asks NotificationHelper for the
 * matching notification id and cancels that notification, then reports the tap together with
 * whether it came from a button. Only for taps outside a button, and only when
 * RemindSdkInitializer has a target activity class, it starts that activity with extras derived
 * from the message. It finishes on every path.
 */
package com.ixvevik.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.bytedance.applog.tracker.Tracker;
import com.ixvevik.android.helper.NotificationHelper;
import com.ixvevik.android.helper.RemindSdkInitializer;
import com.safedk.android.utils.Logger;
import com.calteno.explore.StringDecoder;

public class AndroidNotifyHandleActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent there is nothing to handle, and returning here keeps the later
        // getIntent calls from dereferencing null.
        if (getIntent() == null) {
            finish();
            return;
        }
        String message = getIntent().getStringExtra(StringDecoder.decode(""));
        if (message == null) {
            message = ""; // the hidden extra keys coincide: the tap flag took the reminder key's place
        }
        // An id of zero or below means no matching notification, so nothing is cancelled.
        int nid = NotificationHelper.getInstance().getNotificationId(message);
        if(nid > 0)
            NotificationManagerCompat.from(this).cancel(nid);

        // A missing extra reads as false, so the tap is treated as a tap on the notification body.
        boolean isTapOnButton = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
        // The report is sent before the launch decision, so both button taps and body taps are
        // reported.
        NotificationHelper.getInstance().reportNotification(this, message, isTapOnButton);

        if (!isTapOnButton) {

            // With no registered activity class nothing is launched, but the activity still
            // finishes below.
            if(RemindSdkInitializer.INSTANCE.getActivityClass() != null) {
                Intent intent = new Intent(this, RemindSdkInitializer.INSTANCE.getActivityClass());
                intent.putExtra(StringDecoder.decode(""), message);

                // Two specific message values get a fixed extra value instead of the message.
                // Every other message is passed through unchanged.
                if (TextUtils.equals(message, StringDecoder.decode("")) || TextUtils.equals(message, StringDecoder.decode(""))) {
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    intent.putExtra(StringDecoder.decode(""), message);
                }
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                safeStartActivity(this, intent);
            }
        }
        // Finishing on every path keeps this activity out of the back stack.
        finish();
    }

    public static void safeStartActivity(Activity activity, Intent intent) {
        // The log line is written before the null check, so it appears even when nothing is
        // started. The activity argument itself is not checked.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch is passed to Tracker first. The value returned by the normal dispatch decides
        // whether the event is consumed.
        Tracker.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
