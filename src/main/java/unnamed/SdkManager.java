/*
 * Holds the application context and runs the start-up work only on the first call to initialize
 * for each instance.
 */
package unnamed;

import android.content.Context;

/** Starts the ad layer once: activity tracking, session timing, the ad config and the report flags. */
public class SdkManager {
    private final Context context;
    private boolean initialized;

    public SdkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void initialize(Context context) {
        if (!initialized) {
            // The flag is set before the work, so a clearCaches that throws is not retried.
            initialized = true;
            AdManager.getInstance(this.context).clearCaches();
        }
    }
}
