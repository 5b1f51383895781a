/*
 * Delivers events off the caller's thread. Each instance starts its own HandlerThread in the
 * constructor, and dispatch posts a task to that thread's Handler, so one dispatcher's onEvent
 * calls run one at a time in posting order. When a receiver is given, its accept result decides
 * whether onEvent runs. Exceptions from accept or onEvent are caught and logged, so they never
 * reach the looper.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

public abstract class EventDispatcher {

    private static final com.yahoo.ads.i0 logger = com.yahoo.ads.i0.e(EventDispatcher.class);
    private final Handler handler;
    private HandlerThread thread;

    /**
     * Constructs an EventDispatcher.
     */
    public EventDispatcher() {
        if (com.yahoo.ads.i0.i(Log.DEBUG)) logger.l1ili1l1il1il1il1i("Creating new handler thread");
        // The identity hash gives each instance's thread a different name. The thread must be
        // started before getLooper, which waits until the looper exists.
        thread = new HandlerThread(EventDispatcher.class.getName() + System.identityHashCode(this));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    void dispatch(final String topic, final Object data, final EventReceiver receiver) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean shouldDispatch = true;
                if (receiver != null) {
                    try {
                        // A null receiver means every event goes straight to onEvent.
                        shouldDispatch = receiver.accept(topic, data);
                    } catch (Throwable t) {
                        logger.c("Event exception", t);
                        // If accept throws, the event is dropped without calling onEvent.
                        return;
                    }
                }
                if (shouldDispatch) {
                    if (com.yahoo.ads.i0.i(Log.DEBUG)) {
                        // Inside the Runnable, this is the posted task, not the dispatcher.
                        logger.l1ili1l1il1il1il1i("Calling receiver onEvent topic: " + topic + ", data: " + data + " (receiver: " + this + ")");
                    }
                    try {
                        onEvent(topic, data);
                    } catch (Throwable t) {
                        logger.c("onEvent error", t);
                    }
                }
            }
        });
    }

    /**
     * Handles an event on the dispatcher's handler thread.
     *
     * @param topic the name of the event.
     * @param data  the event data.
     */
    protected abstract void onEvent(String topic, Object data);

}
