/*
 * Holds the launch activity; when run, it opens the main screen and closes the launch screen.
 */
package com.calteno.explore.app.splash;

import android.content.Intent;

import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.main.MainActivity;
import com.calteno.explore.utils.ActivityStateUtils;

// Posted by the launch screen when the install has no attribution data: goes on to the main screen without the scan,
// as the launch screen's own fallback does.
class RetryRunnable implements Runnable {
    private final StartLaunchActivity activity;

    RetryRunnable(StartLaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Because it is posted, it may run after the activity is gone; in that case it does
        // nothing.
        if (ActivityStateUtils.isActivityDestroyed(activity)) {
            return;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        StartLaunchActivity.safedkStartActivity(activity, intent);
        // Finishing removes the launch screen from the back stack, so Back from the main screen
        // doesn't return to it.
        activity.finish();
    }
}
