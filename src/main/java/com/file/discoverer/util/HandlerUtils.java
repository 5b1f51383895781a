/*
 * Runs tasks on one background HandlerThread that is created the first time something is posted.
 * Both posting methods are synchronized on the class, so concurrent first calls still create only
 * one thread and handler.
 */
package com.file.discoverer.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.calteno.explore.StringDecoder;

public class HandlerUtils {

    private static Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until the first postDelayed call and then keeps the same handler.
     */
    private static Handler backgroundHandler = null;

    public synchronized static void postDelayed(Runnable runnable, long delay) {
        if (backgroundHandler == null) {
            HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(""));
            handlerThread.start();
            backgroundHandler = new Handler(handlerThread.getLooper());
        }
        backgroundHandler.postDelayed(runnable, delay);
    }

    /**
     * Same as postDelayed with a zero delay, so the task is queued on the background thread right
     * away.
     */
    public synchronized static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }
}
