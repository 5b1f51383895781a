/*
 * Starts two reminder triggers from the application context. One is a receiver that fires when
 * power is connected. The other is a main-thread runnable that fires after randomInterval hours
 * and reschedules itself with a freshly drawn interval. Both post through
 * RemindSdkInitializer.remind. Each start call adds another receiver and another chain.
 */
package com.ixvevik.android.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.calteno.explore.StringDecoder;

import java.util.Random;

/** Triggers the charging reminder (power connected) and the cleaning reminder (every randomInterval hours). */
public class AndroidNotifyRemindClManager {
    public static final AndroidNotifyRemindClManager instance = new AndroidNotifyRemindClManager();
    private static final long HOUR_MILLIS = 60 * 60 * 1000L;

    /**
     * Declared before randomInterval so that it already exists when that field's initialiser calls
     * nextInterval.
     */
    private final Random random = new Random();
    // hours until the next cleaning reminder, which quotes them; drawn anew after each
    private int randomInterval = nextInterval();

    public int getRandomInterval() {
        return randomInterval;
    }

    private int nextInterval() {
        // nextInt(5) gives 0 to 4, so intervals run from 2 to 6 hours; a draw of 3 gives 5 hours,
        // or 18,000,000 ms.
        return 2 + random.nextInt(5);
    }

    void start(Context context) {
        // The application context ties the receiver and the runnable to the process rather than to
        // one screen.
        final Context app = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                RemindSdkInitializer.INSTANCE.remind(context, StringDecoder.decode(""));
            }
        }, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RemindSdkInitializer.INSTANCE.remind(app, StringDecoder.decode(""));
                randomInterval = nextInterval();
                handler.postDelayed(this, randomInterval * HOUR_MILLIS);
            }
        }, randomInterval * HOUR_MILLIS);
    }
}
