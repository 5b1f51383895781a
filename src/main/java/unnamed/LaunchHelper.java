/*
 * Decides whether a config-driven screen may be shown, relaunches the splash screen when the app
 * returns to the foreground from certain activities, and sends a once-a-day event pair. Gating
 * state lives in Preferences under the four keys below and is shared by shouldShow, recordDisplay
 * and sendDailyReport. The config is a JSON string from ConfigManager. recordDisplay has to run
 * after each actual display, or the count cap and minimum gap in shouldShow never take effect.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.utils.Logger;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.cleanresult.CRltActivity;
import com.calteno.explore.app.main.MainActivity;
import com.calteno.explore.app.security.activity.SecurityResultActivity;
import com.calteno.explore.app.splash.SplashActivity;
import com.calteno.explore.utils.ReferrerTracker;
import com.calteno.explore.utils.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class LaunchHelper {
    /**
     * Preference keys for the start of the current frequency window, the last show time, the show
     * count within that window and the last date a daily report went out.
     */
    private static final String lastCheckTimeKey = StringDecoder.decode("");
    private static final String lastShowTimeKey = StringDecoder.decode("");
    private static final String showCountKey = StringDecoder.decode("");
    private static final String lastReportDateKey = StringDecoder.decode("");


    /**
     * Returns true only if every gate passes, in order: switch equals 1, quiet period since first
     * run elapsed, window count below the cap, minimum gap since last show elapsed. Any exception
     * gives false, including an empty or unparsable config.
     */
    public static boolean shouldShow() {
        try {
            JSONObject jsonObject = new JSONObject(loadConfig());
            boolean switchOn = jsonObject.optInt(StringDecoder.decode("")) == 1;

            AppLogger.verboseWhenDebugFile(AppLogger.TAG, StringDecoder.decode("") + jsonObject);

            if (!switchOn) {
                AppLogger.verboseWhenDebugFile(AppLogger.TAG, StringDecoder.decode(""));
                return false;
            }

            // 检查频次
            int showCount = Preferences.getInstance().getInt(showCountKey);
            // 检查周期
            long frequencyTime = jsonObject.optLong(StringDecoder.decode(""));
            // Once frequencyTime has passed since the window start, a new window begins and the
            // count resets. For example, with a 3600000 ms window started 4000000 ms ago, the
            // count goes back to 0. A missing key gives 0, so every call opens a new window.
            if (System.currentTimeMillis() - Preferences.getInstance().getLongOrDefault(lastCheckTimeKey, 0) >= frequencyTime) {
                Preferences.getInstance().setLong(lastCheckTimeKey, System.currentTimeMillis());
                Preferences.getInstance().setIntValue(showCountKey, 0);
                showCount = 0;
            }
            // 检查静默期
            long quietPeriod = jsonObject.optLong(StringDecoder.decode(""));
            // optLong gives 0 when the quiet period is missing, and a difference of at least 0
            // never blocks here.
            if (System.currentTimeMillis() - Preferences.getInstance().getFirstRunTime() < quietPeriod) {
                AppLogger.verboseWhenDebugFile(AppLogger.TAG, StringDecoder.decode(""));
                return false;
            }

            // getInt, unlike the opt calls, throws when the cap key is absent; the catch then
            // makes the result false.
            if (showCount >= jsonObject.getInt(StringDecoder.decode(""))) {
                AppLogger.verboseWhenDebugFile(AppLogger.TAG, StringDecoder.decode(""));
                return false;
            }
            long lastShowInterval = jsonObject.optLong(StringDecoder.decode(""));
            // With no recorded show, the stored time defaults to 0, so the gap equals the current
            // epoch time and passes any realistic interval.
            if (System.currentTimeMillis() - Preferences.getInstance().getLongOrDefault(lastShowTimeKey, 0) < lastShowInterval) {
                AppLogger.verboseWhenDebugFile(AppLogger.TAG, StringDecoder.decode(""));
                return false;
            }
            AppLogger.verboseWhenDebugFile(AppLogger.TAG, StringDecoder.decode(""));
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * An activity matches when its local class name contains one of these fully qualified names.
     */
    public static final Class[] skipActivities = {
            MainActivity.class, CRltActivity.class, SecurityResultActivity.class
    };

    /**
     * Returns true only if both config checks pass, the activity is non-null and its name matches
     * skipActivities. Any exception gives false.
     */
    private static boolean isSkippedActivity(Activity activity) {
        try {
            boolean totalIgnore = ConfigManager.getBooleanOrFalse();
            if (!totalIgnore) {
                return false;
            }

            boolean ignoreAtData = ReferrerTracker.checkAtDataAllowed();
            if (!ignoreAtData) {
                return false;
            }

            if (activity == null) {
                return false;
            }

            for (Class clz : skipActivities) {
                if (activity.getLocalClassName().contains(clz.getName())) {
                    return true;
                }
            }
        } catch (Exception e) {

        }

        return false;
    }

    public static class ForegroundSplashCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Number of currently started activities; 0 means no activity of the app is visible. Each
         * start and stop pair keeps it balanced.
         */
        private int startedCount;

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            startedCount += 1;
            // The change from 0 to 1 marks a return to the foreground, so the splash relaunch
            // happens once per return, not on every activity switch.
            if (startedCount == 1) {
                if (isSkippedActivity(activity)) {
                    Intent intent = new Intent(activity, SplashActivity.class);
                    intent.putExtra(StringDecoder.decode(""), true);
                    startActivitySafely(activity, intent);
                }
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
            startedCount -= 1;
            // Reaching 0 means the last visible activity stopped, so the app went to the
            // background. A matching activity is then recorded by the tracker.
            if (startedCount == 0) {
                if (isSkippedActivity(activity)) {
                    ActivityHelper.tracker.record(activity, StringDecoder.decode(""));
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {

        }

        // Logs the call and starts the activity unless the intent is null
        public static void startActivitySafely(Activity activity, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Returns the raw config, or an empty string if ConfigManager throws. An empty string then
     * fails JSON parsing in shouldShow, which returns false.
     */
    private static String loadConfig() {
        try {
            return ConfigManager.getConfigValue(StringDecoder.decode(""));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Work runs through ThreadUtils.post. The formatted current date is compared with the stored
     * one, so both events go out at most once per distinct date string. The date is stored before
     * sending, so a failing send is not retried that day.
     */
    public static void sendDailyReport(Context context) {
        ThreadUtils.post(() -> {
            try {
                AppLogger.verboseWhenDebugFile(AppLogger.TAG, StringDecoder.decode(""));
                String config = loadConfig();
                if (TextUtils.isEmpty(config)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(config);
                // Without an event key in the config, nothing is sent and no date is stored, so a
                // later call can still send for the same date.
                String adDayKey = jsonObject.optString(StringDecoder.decode(""));
                if (TextUtils.isEmpty(adDayKey)) {
                    return;
                }
                SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
                String date = sdf.format(System.currentTimeMillis());
                String lastSendDate = Preferences.getInstance().getString(lastReportDateKey);
                if (!TextUtils.equals(date, lastSendDate)) {
                    Preferences.getInstance().setString(lastReportDateKey, date);

                    EventSender.sendStaticBundleEvent(context, adDayKey, null, null);
                    EventSender.sendInstanceBundleEvent(context, adDayKey, null, null);
                }
            } catch (Exception e) {
            }
        });
    }

    /**
     * Stamps the show time and increments the count for the current frequency window. shouldShow
     * reads both values.
     */
    public static void recordDisplay() {
        AppLogger.verboseWhenDebugFile(AppLogger.TAG, StringDecoder.decode(""));
        Preferences.getInstance().setLong(lastShowTimeKey, System.currentTimeMillis());
        Preferences.getInstance().setIntValue(showCountKey, Preferences.getInstance().getInt(showCountKey) + 1);
    }
}
