/*
 * Sends the report with the application context, then runs then on the same thread; a null then is
 * allowed.
 */
package unnamed;

import android.app.Activity;

// The work of the main screen's start: the day's report of the app-open ad settings, then the caller's follow-up.
public class StartupHelper {
    public static void start(Activity activity, Runnable then) {
        LaunchHelper.sendDailyReport(activity.getApplicationContext());
        if (then != null) {
            then.run();
        }
    }
}
