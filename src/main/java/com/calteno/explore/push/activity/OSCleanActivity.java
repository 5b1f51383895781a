package com.calteno.explore.push.activity;

import android.app.Activity;
import android.os.Bundle;

import com.calteno.explore.push.PushHelper;

/** Started with the app when a push notification is tapped: records the opening, then gives way to the app. */
public class OSCleanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushHelper.onNotificationOpened(this, getIntent());
        finish();
    }
}
