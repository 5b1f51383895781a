/*
 * Sink for ad-provider events. Every method takes a Context and a channel. The first four share
 * the banner, index and extras shape and differ only by kind (plain, page view, action, labeled).
 * Three log the AdRecords types, and the last two add network, unit id and a request id, with
 * revenue for the revenue call.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/** Where the ad providers report their events ({@link EventLogger}). */
public interface EventReporter {
    void logEvent(Context context, String channel, String banner, String index, Map<String, String> extras);

    void logPageView(Context context, String channel, String banner, String index, Map<String, String> extras);

    void logAction(Context context, String channel, String banner, String index, Map<String, String> extras);

    void logLabeledEvent(Context context, String channel, String banner, String index, String label, Map<String, String> params);

    void logPurchase(Context context, String channel, AdConfig event);

    void logRequest(Context context, String channel, PurchaseEvent event);

    void logResponse(Context context, String channel, AdEvent event);

    void logRevenue(Context context, String channel, String banner, String index, String network, String unitId, double revenue, Map<String, String> extras, String requestId);

    void logLaunch(Context context, String channel, String banner, String index, String network, String unitId, Map<String, String> extras, String requestId);
}
