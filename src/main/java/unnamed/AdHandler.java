/*
 * Bound to the main looper, so its messages run on the UI thread. Subclasses report through
 * hasCachedAd whether they hold an ad for a placement, category and unit.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** A main-thread handler that the host app may give {@link AdManager} to serve ads it has cached itself. */
public abstract class AdHandler extends Handler {
    public AdHandler() {
        super(Looper.getMainLooper());
    }

    public abstract boolean hasCachedAd(String placement, String category, String adUnitId);
}
