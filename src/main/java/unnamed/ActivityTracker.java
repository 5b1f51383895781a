/*
 * A process-wide singleton that receives the application's activity lifecycle events once start is
 * called. Each resume stores the activity as a weak reference and passes that same reference to
 * every listener. Each pause notifies the listeners without an argument, and all other lifecycle
 * events are ignored.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Follows the app's activities: knows the one in front and tells its listeners when one resumes or pauses. */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public interface Listener {
        void onActivityResumed(WeakReference<Activity> activityRef);

        void onActivityPaused();
    }

    private static ActivityTracker instance;
    private final Application application;
    /**
     * Copy-on-write, so the loops below iterate a snapshot and a listener added during a callback
     * does not disturb them.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Weak, so the tracked activity can be collected after it is destroyed. It is not cleared on
     * pause, so it names the last resumed activity.
     */
    private WeakReference<Activity> current;
    private boolean started;

    private ActivityTracker(Context context) {
        application = (Application) context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls get the same instance.
     */
    public static synchronized ActivityTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityTracker(context);
        }
        return instance;
    }

    public synchronized void start() {
        // The flag keeps repeated start calls from registering the callbacks twice.
        if (!started) {
            started = true;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public Activity getCurrentActivity() {
        return current != null ? current.get() : null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
        for (Listener listener : listeners) {
            listener.onActivityResumed(current);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Listener listener : listeners) {
            listener.onActivityPaused();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
