/*
 * Counts started activities across the app and sends an event each time the count goes from 0 to
 * 1, that is on first start and on every return to the foreground. The static fg flag marks that
 * the app went to the background. On the next return, Tracker2.appId is replaced before the event
 * is sent. Destroying any activity clears the flag.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calteno.explore.StringDecoder;

public class LifecycleRegistrar {

    /**
     * A null application is ignored, and no callbacks are registered.
     */
    public static void register(Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new ActivityStateCallbacks());
        }
    }

    public static class ActivityStateCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Both fields are static, so every registered instance shares one count and one flag.
         */
        private static boolean fg;
        private static int count;

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            count++;
            if (count == 1) {
                // fg is set only when the count drops to 0, so this runs only on a return from the
                // background with no activity destroyed in between.
                if (fg) {
                    Tracker2.appId = StringDecoder.decode("");
                    fg = false;
                }
                EventSender.sendJsonEvent(activity, StringDecoder.decode(""), null, null);
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            count--;
            if (count == 0) {
                fg = true;
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            fg = false;
        }
    }
}
