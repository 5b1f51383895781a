/*
 * Data records of the ad layer: the ad event shape shared by requests and impressions, a stored
 * event row, a per-placement load result and a preload config section. AdConfig serializes itself
 * with toJson. The request and impression subclasses add no fields and differ only in how they are
 * built: the request record leaves every field null.
 */
package unnamed

import org.json.JSONObject

/**
 * One ad event as the mediation records it: which network served which unit of which placement, and for how much.
 * The request and response records ([PurchaseEvent], [AdEvent]) carry the same fields.
 */
open class AdConfig(
    val adUnitId: String? = null,
    val revenue: Double? = null,
    val adKey: String? = null,
    val adType: String? = null,
    val placementId: String? = null,
    val deviceInfo: String? = null,
    val networkName: String? = null,
    val networkUnitId: String? = null,
    val precision: String? = null,
    val sceneId: String? = null
) {
    /** The id that ties later events (a click) to this one. */
    var gap: String? = null

    /**
     * Aliases: adapterName reads networkName and networkLabel reads networkUnitId; they hold no
     * state of their own.
     */
    val adapterName: String? get() = networkName
    val networkLabel: String? get() = networkUnitId

    /**
     * placement and payload turn a missing value into an empty string; adTypeCode returns adUnitId
     * as is, so it may be null.
     */
    fun placement(): String = placementId ?: ""
    fun adTypeCode(): String? = adUnitId
    fun payload(): String = sceneId ?: ""

    /**
     * org.json drops a key whose put value is null, so the JSON holds only the fields that are
     * set; for a PurchaseEvent that is at most gap.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("adUnitId", adUnitId).put("revenue", revenue).put("adKey", adKey).put("adType", adType)
        .put("placementId", placementId).put("deviceInfo", deviceInfo).put("networkName", networkName)
        .put("networkUnitId", networkUnitId).put("precision", precision).put("sceneId", sceneId).put("gap", gap)
}

/** A request record (reported through `reportLpEvent`). */
class PurchaseEvent : AdConfig()

/** An impression record with its revenue (reported through `reportNativeEvent`). */
class AdEvent(
    adUnitId: String?, revenue: Double?, adKey: String?, adType: String?, placementId: String?,
    deviceInfo: String?, networkName: String?, networkUnitId: String?, precision: String?, sceneId: String?
) : AdConfig(adUnitId, revenue, adKey, adType, placementId, deviceInfo, networkName, networkUnitId, precision, sceneId)

/** A row of the event store. */
class LogEntry(
    val type: String?, val eventName: String?, val requestUrl: String?, val requestData: String?,
    val timeSpent: Long?, val timeSpentAvailable: Long?, val timeDistance: Long?, val requestJoin: String?,
    val redirectLogId: String?, val redirectLogUrl: String?, val eventPolicyType: String?, val eventRandomValue: Double?
)

/** The outcome of one placement's load. */
data class AdResult(val placement: String, val success: Boolean)

/** One section of the preload config read by [CrazyLoadUtil]. */
class LoadConfig {
    /**
     * The defaults (empty type, zero delay and interval, both flags off, empty lists) are what a
     * section keeps for anything it does not set.
     */
    var type: String = ""
    var delayMillis: Long = 0
    var intervalMillis: Long = 0
    var flagD = false
    var flagE = false
    var placements: List<String> = ArrayList()
    var blockedPlacements: List<String> = ArrayList()
}
