/*
 * Stand-in for the packer's activity helper: an Activity object that wraps the Application context, for SDK
 * calls that want an Activity where the app has none at hand.
 */
package com.android.support.content;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public final class ActivityWrapper extends Activity {
    private ActivityWrapper(Context base) {
        attachBaseContext(base);
    }

    public static Activity createActivity(Application application) {
        return new ActivityWrapper(application);
    }
}
