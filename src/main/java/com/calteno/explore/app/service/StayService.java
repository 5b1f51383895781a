/*
 * Started through an idle handler; the service keeps no state and accepts no binding.
 */
package com.calteno.explore.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

/** Keeps the app's process, and with it the reminders' receivers, running; restarted by the system if killed. */
public class StayService extends Service {
    /** Starts the service once the calling (main) thread has nothing else to do. */
    public static void startServiceWhenIdle(Context context) {
        final Context app = context.getApplicationContext();
        // Returning false removes the handler after one run, so each call starts the service once.
        // The queue belongs to the calling thread, which must have a Looper.
        Looper.myQueue().addIdleHandler(() -> {
            app.startService(new Intent(app, StayService.class));
            return false;
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; the recreated
        // service gets a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so the service can't be bound.
        return null;
    }
}
