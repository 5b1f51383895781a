/*
 * Static facade over EventSender for event reporting. Every overload funnels into send with an
 * event name, an optional value and optional parameters; the many names differ only in which of
 * the three they fill. Any Context argument is ignored, and the app-wide context from MyBaseApp is
 * always used.
 */
package unnamed;

import android.content.Context;

import com.calteno.explore.MyBaseApp;

import java.util.HashMap;
import java.util.Map;

// The screens' event reports: an event name, with a value or parameters, handed on to EventSender.
public class Analytics {
    private static void send(String event, String value, Map<String, ?> params) {
        // The parameters are copied into a new HashMap<String, Object>, which turns the
        // wildcard-typed map into the type this call passes on; null parameters stay null rather
        // than becoming an empty map.
        EventSender.sendEventWithParams(MyBaseApp.getContext(), event, value, params == null ? null : new HashMap<String, Object>(params));
    }

    public static void logEvent(String event) { send(event, null, null); }
    public static void logEvent(String event, String value) { send(event, value, null); }
    public static void logEvent(String event, Map<String, ?> params) { send(event, null, params); }
    public static void logEvent(Context context, String event) { send(event, null, null); }
    public static void logEvent(Context context, String event, String value) { send(event, value, null); }
    public static void logEventWithValue(String event, String value) { send(event, value, null); }
    public static void onEvent(Context context, String event) { send(event, null, null); }
    public static void report(Context context, String event) { send(event, null, null); }
    public static void report(String event, String value) { send(event, value, null); }
    public static void report(String event, Map<String, ?> params) { send(event, null, params); }
    public static void reportEvent(Context context, String event) { send(event, null, null); }
    public static void reportEvent(Context context, String event, String value) { send(event, value, null); }
    public static void reportWithValue(Context context, String event, String value) { send(event, value, null); }
    /**
     * Page reports send the page name itself as the event name, with no value.
     */
    public static void reportPage(Context context, String page) { send(page, null, null); }
    public static void track(String event) { send(event, null, null); }
    public static void track(String event, String value) { send(event, value, null); }
    public static void track(Context context, String event) { send(event, null, null); }
    public static void trackEvent(Context context, String event) { send(event, null, null); }
    public static void trackEvent(Context context, String event, String value) { send(event, value, null); }
    public static void trackEventWithValue(Context context, String event, String value) { send(event, value, null); }
    public static void trackWithParam(Context context, String event, String value) { send(event, value, null); }
    public static void trackPage(Context context, String page) { send(page, null, null); }
    /**
     * The source string, like the status string below, travels as the event's value.
     */
    public static void trackSource(String event, String source) { send(event, source, null); }
    public static void trackNotificationStatus(Context context, String event, String status) { send(event, status, null); }

    // the notification access guide
    public static void onPermissionRequest(Context context) { send("notification_access_request", null, null); }
    /**
     * Each step of the guide sends a fixed event name; the context is unused here too.
     */
    public static void onPermissionSettingsUnavailable(Context context) { send("notification_access_settings_unavailable", null, null); }
    public static void onAllowClick(Context context) { send("notification_access_allow_click", null, null); }
    public static void onPermissionGranted(Context context) { send("notification_access_granted", null, null); }
    public static void trackResult(Context context) { send("notification_access_result", null, null); }
}
