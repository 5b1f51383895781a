/*
 * Contract for reporting ad activity. Impression, click, error, conversion, video and custom-event
 * calls all take a placement, a type, an account id and a map of extra key-value pairs. The report
 * methods instead take one prepared event object each, under a presubPlacement name.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public interface AdEventTracker {
    void trackImpression(Context context, String placement, String type, String accountId, Map<String, String> extra);

    void trackClick(Context context, String placement, String type, String accountId, Map<String, String> extra);

    void trackError(Context context, String placement, String type, String accountId, Map<String, String> extra);

    void trackConversion(Context context, String placement, String type, String accountId, final String conversion, Map<String, String> extra);

    void trackVideoEvent(Context context, String placement, String type, String accountId, final String videoState, final String errorCode, Map<String, String> extra);

    /**
     * Unlike the other track calls, this one takes a separate value string after the extra map.
     */
    void trackCustomEvent(Context context, String placement, String type, String accountId, final String eventName, final String category, Map<String, String> extra, String value);

    void reportOpEvent(Context context, String presubPlacement, LogEntry event);

    void reportLpEvent(Context context, String presubPlacement, PurchaseEvent bhv);

    void reportMpEvent(Context context, String presubPlacement, AdConfig ivt);

    void reportNativeEvent(Context context, String presubPlacement, AdEvent adc);
}
