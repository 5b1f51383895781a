/*
 * Receives ad events through a listener installed on AdManager, turns them into ReportEntry
 * records, and sends them as analytics events through EventSender, each sink switched on or off by
 * a string flag read from AdManager placement info. The listener callbacks build entries with
 * buildEntry and pass them to handleEntry. When the report flag is on and the entry's label
 * matches a normalized network key, resolveEntry first pairs the entry with revenue data that
 * sendImpData cached, waiting in a coroutine if that data has not arrived. A success-typed entry
 * is stored in pendingEntries, sent as a price event, added to daily and windowed totals that fire
 * threshold events, and passed as a built report to the registered ReportHost. register must run
 * before any events arrive, and the two plain HashMaps are shared between the listener callbacks
 * and that coroutine.
 */
package com.ad.report

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Log
import androidx.annotation.Keep
import com.ad.report.common.NetworkNames
import com.ad.report.common.NetworkReport
import com.ad.report.common.ReportFactory
import com.calteno.explore.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.AdConfig
import unnamed.AdEvent
import unnamed.AdEventTracker
import unnamed.AdManager
import unnamed.AdNetworkUtils
import unnamed.AppLogger
import unnamed.EventSender
import unnamed.LogEntry
import unnamed.PurchaseEvent
import unnamed.ReportHost

object TCUtil {
    @JvmField
    val SUCCESS_STATUS: String = StringDecoder.decode("")
    /**
     * Flag, default true, that gates sendInstanceBundleEvent in reportEntry, reportEvent and
     * reportAllEvents.
     */
    @JvmField
    val KEY_AD_ENABLED: String = StringDecoder.decode("")
    /**
     * Flag, default true, that gates sendStaticMapEvent, which only reportAllEvents uses.
     */
    @JvmField
    val KEY_CLICK_ENABLED: String = StringDecoder.decode("")
    /**
     * Flag, default true, that gates sendConstructedEvent in reportAllEvents.
     */
    @JvmField
    val KEY_SHOW_ENABLED: String = StringDecoder.decode("")
    /**
     * Flag, default true, that gates sendStaticBundleEvent in reportEntry and reportAllEvents.
     */
    @JvmField
    val KEY_INSTALL_ENABLED: String = StringDecoder.decode("")
    /**
     * Flag, default true, that decides whether reportTimed sends anything at all.
     */
    @JvmField
    val KEY_REVENUE_ENABLED: String = StringDecoder.decode("")
    /**
     * Flag, default true, that gates sendJsonEvent in reportEntry and reportAllEvents.
     */
    @JvmField
    val KEY_ACTIVE_ENABLED: String = StringDecoder.decode("")
    @JvmField
    val LOG_TAG: String = StringDecoder.decode("")
    /**
     * Read through isEnabledOrDefault. The listener callbacks default it to false, while
     * sendImpData defaults it to true.
     */
    @JvmField
    val KEY_REPORT_ENABLED: String = StringDecoder.decode("")
    /**
     * Placement-info key whose value getThresholds splits into an ordered list of doubles.
     */
    @JvmField
    val KEY_THRESHOLDS: String = StringDecoder.decode("")
    /**
     * Placement-info key holding the JSON that readConfig parses into a ReportRecord.
     */
    @JvmField
    val KEY_CONFIG: String = StringDecoder.decode("")
    @JvmField
    val DATE_PREFIX: String = StringDecoder.decode("")
    /**
     * Preferences key for the running total that accumulateDuration keeps between threshold
     * events.
     */
    @JvmField
    val KEY_ACCUMULATED_VALUE: String = StringDecoder.decode("")
    @JvmField
    val EVENT_PRICE: String = StringDecoder.decode("")
    @JvmField
    val EVENT_NAME_DAILY: String = StringDecoder.decode("")
    /**
     * Set by setReportListener. On every success entry it receives a report built by
     * ReportFactory, and while it is null that hand-off is skipped.
     */
    private var reporter: ReportHost? = null
    /**
     * When set, it is told about video events (onReported) and click events (onFailed) from the
     * listener.
     */
    private var callback: ReportCallback? = null
    /**
     * Formats the current date for getDateKey, so the daily total moves to a new Preferences key
     * whenever the formatted date changes.
     */
    private val dateFormat: DateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault())
    /**
     * Success entries keyed by their adType. trackCustomEvent looks up its fourth string argument
     * here and replays the stored entry.
     */
    private val pendingEntries = HashMap<String?, ReportEntry?>()
    /**
     * Revenue entries from sendImpData, keyed by their network field. resolveEntry clears a slot
     * by storing null, so the key stays present with a null value.
     */
    private val cachedEntries = HashMap<String?, ReportEntry?>()

    @JvmStatic
    fun register(appContext: Context) {
        val context = appContext
        // Preferences must be initialized first, because recordDuration, accumulateDuration and
        // reportStartupOnce all read and write it through getInstance.
        Preferences.getInstance().init(context)
        val tagName = TCUtil::class.java.name
        // Saves this class's fully qualified name, together with a decoded value, into AdManager's
        // preferences.
        AdManager.getInstance(context).savePreferences(tagName, StringDecoder.decode(""))
        // Most callbacks below use the context captured by register rather than the Context
        // argument; trackError, trackClick and reportLpEvent use their own argument.
        AdManager.getInstance(context)
            .setListener(object : AdEventTracker {
                // Only logs, unless a success entry was stored under s3, in which case that entry
                // is sent again through handleEntry with a decoded type.
                override fun trackCustomEvent(
                    c: Context?,
                    s: String?,
                    s1: String?,
                    s2: String?,
                    s3: String?,
                    s4: String?,
                    map: Map<String, String>?,
                    s5: String?
                ) {
                    AppLogger.debug(
                        AppLogger.TAG,
                        StringDecoder.decode("") + s + StringDecoder.decode("") + s1 + StringDecoder.decode(
                            ""
                        ) + s2 + StringDecoder.decode(
                            ""
                        ) + s3 + StringDecoder.decode("") + s4
                    )
                    val e = pendingEntries[s3] ?: return
                    handleEntry(context, e, StringDecoder.decode(""))
                }

                // Logs the event and forwards s to the optional ReportCallback as a report.
                override fun trackVideoEvent(
                    c: Context?,
                    s: String?,
                    s1: String?,
                    s2: String?,
                    s3: String?,
                    s4: String?,
                    map: Map<String, String>?
                ) {
                    AppLogger.debug(AppLogger.TAG, StringDecoder.decode("") + s)
                    callback?.onReported(context, s)
                }

                // With the report flag on and the entry's label equal to the normalized key, the
                // entry waits in resolveEntry for cached revenue. Otherwise it is handled at once
                // with a decoded type.
                override fun reportNativeEvent(p0: Context?, p1: String?, np1: AdEvent?) {
                    val entry = buildEntry(context, p1, np1)
                    // The default is false here, so while the flag is unset native events never
                    // wait for impression data.
                    if (isEnabledOrDefault(context, false) && TextUtils.equals(
                            entry?.label,
                            NetworkNames.normalizeNetworkKey(StringDecoder.decode(""))
                        )
                    ) {
                        resolveEntry(context, entry)
                    } else {
                        handleEntry(context, entry, StringDecoder.decode(""))
                    }
                }

                // Besides logging, any error event triggers the one-time startup report, which
                // itself does nothing once it has been sent.
                override fun trackError(
                    c: Context?,
                    s: String?,
                    s1: String?,
                    s2: String?,
                    map: Map<String, String>?
                ) {
                    AppLogger.debug(AppLogger.TAG, StringDecoder.decode("") + s)
                    reportStartupOnce(c)
                }

                // Impressions are only logged; they create no entry.
                override fun trackImpression(
                    c: Context?,
                    s: String?,
                    s1: String?,
                    s2: String,
                    map: Map<String, String>?
                ) {
                    AppLogger.debug(AppLogger.TAG, StringDecoder.decode("") + s)
                }

                // Logs the click and forwards s to the optional ReportCallback's onFailed.
                override fun trackClick(
                    c: Context?,
                    s: String?,
                    s1: String?,
                    s2: String?,
                    map: Map<String, String>?
                ) {
                    AppLogger.debug(AppLogger.TAG, StringDecoder.decode("") + s)
                    callback?.onFailed(c, s)
                }

                // Follows the same branch as reportNativeEvent, but for AdConfig data.
                override fun reportMpEvent(p0: Context?, p1: String?, mp1: AdConfig?) {
                    AppLogger.debug(AppLogger.TAG, StringDecoder.decode("") + p1)
                    val entry = buildEntry(context, p1, mp1)
                    if (isEnabledOrDefault(context, false) && TextUtils.equals(
                            entry?.label,
                            NetworkNames.normalizeNetworkKey(StringDecoder.decode(""))
                        )
                    ) {
                        resolveEntry(context, entry)
                    } else {
                        handleEntry(context, entry, StringDecoder.decode(""))
                    }
                }

                // Conversions are only logged, with the first and last string arguments.
                override fun trackConversion(
                    c: Context?,
                    s: String?,
                    s1: String?,
                    s2: String?,
                    s3: String?,
                    map: Map<String, String>?
                ) {
                    AppLogger.debug(
                        AppLogger.TAG,
                        StringDecoder.decode("") + s + StringDecoder.decode(
                            ""
                        ) + s3
                    )
                }

                // Purchase events never go through resolveEntry; they are always handled directly
                // with a decoded type.
                override fun reportLpEvent(p0: Context?, p1: String?, lp1: PurchaseEvent?) {
                    AppLogger.debug(AppLogger.TAG, StringDecoder.decode("") + p1)
                    val entry = buildEntry(p0, p1, lp1)
                    handleEntry(p0, entry, StringDecoder.decode(""))
                }

                // LogEntry events are accepted and ignored.
                override fun reportOpEvent(p0: Context?, p1: String?, op1: LogEntry?) {
                }
            })
    }

    @JvmStatic
    fun setReportListener(listener: ReportHost) {
        reporter = listener
    }

    fun getListener(): ReportHost? {
        return reporter
    }

    fun getCallback(): ReportCallback? {
        return callback
    }

    /**
     * Falls back to a decoded default string when the key is unset. Kotlin's toBoolean gives true
     * only for "true" in any letter case, so any other text reads as false.
     */
    private fun isEnabled(context: Context?): Boolean {
        var valueString = getPreferenceString(context, StringDecoder.decode(""))
        if (TextUtils.isEmpty(valueString)) {
            valueString = StringDecoder.decode("")
        }
        return try {
            valueString.toBoolean()
        } catch (ignored: Exception) {
            false
        }
    }

    /**
     * Callers choose the default: true in sendImpData and false in the listener callbacks.
     */
    private fun isEnabledOrDefault(context: Context?, defaultValue: Boolean): Boolean {
        return readBoolean(context, KEY_REPORT_ENABLED, defaultValue)
    }

    private fun isFlagEnabled(context: Context?, flagName: String, defaultValue: Boolean): Boolean {
        return readBoolean(context, flagName, defaultValue)
    }

    /**
     * An empty value gives the default, but a non-empty value that is not "true" gives false. For
     * example, "yes" with a default of true returns false.
     */
    private fun readBoolean(context: Context?, key: String, defaultValue: Boolean): Boolean {
        val value = getPreferenceString(context, key)
        return try {
            if (!TextUtils.isEmpty(value)) value.toBoolean() else defaultValue
        } catch (ignored: Exception) {
            defaultValue
        }
    }

    /**
     * Any exception from AdManager becomes an empty string, which every caller treats as unset.
     */
    fun getPreferenceString(context: Context?, key: String): String {
        return try {
            AdManager.getInstance(context).getPlacementInfo(key)
        } catch (ignored: Exception) {
            ""
        }
    }

    /**
     * handleEntry calls this with an entry's raw amount. It updates the windowed total, then the
     * per-day total, and fires an event for each configured threshold the day total crosses.
     */
    fun recordDuration(c: Context?, durationMinutes: Double) {
        Log.d(LOG_TAG, StringDecoder.decode(""))
        if (durationMinutes <= 0 || durationMinutes.isNaN()) {
            return
        }
        // The windowed total is updated before the threshold check, so it still advances when no
        // thresholds are configured.
        accumulateDuration(c, durationMinutes)
        // Without thresholds the per-day total is not updated either.
        val thresholds = getThresholds(c) ?: return
        Log.d(LOG_TAG, StringDecoder.decode("") + thresholds)
        val key = getDateKey()
        // The day total is kept as a Float, so each sum is rounded back to Float precision when it
        // is stored.
        val storedValue = Preferences.getInstance().getFloat(key, 0)
        val Value = storedValue.toDouble()
        val lastVal = (Value + durationMinutes).toFloat()
        Preferences.getInstance().putFloat(key, lastVal)
        Log.d(
            LOG_TAG,
            thresholds.toString() + StringDecoder.decode(
                ""
            ) + storedValue + StringDecoder.decode("") + durationMinutes
        )
        // The loop index picks the event name. Thresholds past the fourth all share the last name,
        // so the order of the configured list matters.
        var i = 0
        for (limit in thresholds) {
            // The event fires only on the call that crosses the limit. For thresholds [10, 50], a
            // stored 8 plus 5 gives 13: 8 < 10 ≤ 13 fires index 0, while 50 is not reached. One
            // call can cross several limits, and each of them fires.
            if (Value < limit && lastVal >= limit) {
                val eventName = when (i) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    2 -> StringDecoder.decode("")
                    3 -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
                Log.d(
                    LOG_TAG,
                    i.toString() + StringDecoder.decode("") + eventName + StringDecoder.decode(
                        ""
                    ) + durationMinutes + StringDecoder.decode(
                        ""
                    ) + thresholds
                )
                // The limit itself, not the new total, is passed as the amount, and
                // reportAllEvents divides it by 1000.
                reportAllEvents(c, eventName, limit)
            }
            i++
        }
    }

    /**
     * True only when the decoded flag is true and a network is connected. Any Throwable from
     * either check gives false.
     */
    fun canReport(context: Context?): Boolean {
        try {
            return isEnabled(context) && isNetworkConnected(context)
        } catch (ignored: Throwable) {
        }
        return false
    }

    @Keep
    @JvmStatic
    fun sendImpData(context: Context?, data: String) {
        // Defaults to true, unlike the listener's check, so impression data is cached unless the
        // flag is set to something other than "true".
        if (!isEnabledOrDefault(context, true)) {
            return
        }
        try {
            val json = JSONObject(data)
            val baseKey = NetworkNames.normalizeNetworkKey(StringDecoder.decode(""))
            val networkTypeId = AdNetworkUtils.parseNetwork(json.optString(StringDecoder.decode("")))
                .toString()
            val labelKey = NetworkNames.normalizeNetworkKey(StringDecoder.decode(""))
            val reportKey = json.optString(StringDecoder.decode(""))
            // org.json's optDouble gives NaN for a missing field, and NaN stays NaN after the
            // division.
            var amount = json.optDouble(StringDecoder.decode(""))
            // The raw value is scaled down by 1000. For example, 2.5 becomes 0.0025, and
            // amountText becomes "0.0025".
            amount /= 1000.0
            try {
                val amountText = amount.toString()
                val payload =
                    if (json.has(StringDecoder.decode(""))) json.optString(StringDecoder.decode("")) else ""
                // The arguments are positional: the network type id fills action, the two
                // normalized keys fill scene and label, the report key fills network, and the
                // amount text fills reportKey.
                val entry = ReportEntry(
                    "",
                    "",
                    networkTypeId,
                    baseKey,
                    labelKey,
                    reportKey,
                    amount,
                    amountText,
                    if (TextUtils.isEmpty(payload)) "" else payload
                )
                // A later impression with the same report key replaces the earlier cached entry.
                cachedEntries[reportKey] = entry
            } catch (_: Exception) {
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Every entry is reported with the given type. Only the success type also records it, sends
     * the price, updates the totals and the timed event, and notifies the ReportHost.
     */
    private fun handleEntry(context: Context?, entry: ReportEntry?, type: String) {
        reportEntry(context, entry, type)
        if (TextUtils.equals(type, SUCCESS_STATUS)) {
            // For a null entry this stores null under a null key, and the amount steps that follow
            // are skipped.
            pendingEntries[entry?.adType] = entry
            // reportEvent divides the amount by 1000, while recordDuration receives it unscaled.
            entry?.amount?.let {
                reportEvent(context, EVENT_PRICE, it)
                recordDuration(context, it)
                reportTimed(context, entry)
            }
            // The report is built and handed over even when the entry has no amount.
            reporter?.setReportListener(ReportFactory.INSTANCE.buildReport(entry))
        }
    }

    /**
     * Attaches cached revenue to an entry by its network field, either at once or after polling.
     * An entry with an empty network is dropped without being reported.
     */
    private fun resolveEntry(context: Context, entry: ReportEntry?) {
        if (TextUtils.isEmpty(entry?.network)) {
            return
        }
        val matched = cachedEntries[entry?.network]
        if (matched != null) {
            // Both the amount and reportKey are overwritten. A cached amount of 0.0025 makes
            // reportKey "0.0025".
            entry?.amount = matched.amount
            entry?.reportKey = entry?.amount.toString()
            handleEntry(context, entry, SUCCESS_STATUS)
            // The slot is cleared so one impression's revenue is used only once.
            cachedEntries[entry?.network] = null
        } else {
            // Wait for the impression data to arrive, polling up to 7 times
            GlobalScope.launch(
                Dispatchers.Default
            ) {
                // Each miss is followed by a 500 ms delay, including the seventh, so an entry with
                // no match waits about 3.5 seconds before it is reported.
                var found: ReportEntry? = null
                for (i in 0..6) {
                    found = cachedEntries[entry?.network]
                    if (found != null) {
                        break
                    }
                    delay(500)
                }
                if (found != null) {
                    entry?.amount = found.amount
                    entry?.reportKey = entry?.amount.toString()
                    cachedEntries[entry?.network] = null
                }
                // The entry is reported with a separately decoded type whether or not a match was
                // found, and without its amount when none arrived.
                handleEntry(context, entry, StringDecoder.decode(""))
            }
        }
    }

    /**
     * A null context sends nothing. A null entry sends an empty parameter map to each enabled
     * sink.
     */
    private fun reportEntry(c: Context?, entry: ReportEntry?, type: String) {
        if (c == null) {
            return
        }
        val params = HashMap<String, Any>()
        if (entry != null) {
            // Only non-null fields become parameters; payload is non-nullable and is always added
            // when there is an entry.
            entry.placement?.let { params[StringDecoder.decode("")] = it }
        }
        if (entry != null) {
            entry.adType?.let { params[StringDecoder.decode("")] = it }
        }
        if (entry != null) {
            entry.action?.let {
                // The action is converted to its canonical network key before it is sent.
                params[StringDecoder.decode(
                    ""
                )] = NetworkNames.toCanonicalKey(it)
            }
        }
        if (entry != null) {
            entry.scene?.let { params[StringDecoder.decode("")] = it }
        }
        if (entry != null) {
            entry.label?.let { params[StringDecoder.decode("")] = it }
        }
        if (entry != null) {
            entry.network?.let { params[StringDecoder.decode("")] = it }
        }
        if (entry != null) {
            entry.reportKey?.let { params[StringDecoder.decode("")] = it }
        }
        if (entry != null) {
            params[StringDecoder.decode("")] = entry.payload
        }
        // The three sinks are checked separately, so one entry can be sent up to three times under
        // different flags.
        if (isFlagEnabled(c, KEY_AD_ENABLED, true)) {
            EventSender.sendInstanceBundleEvent(c, type, null, params)
        }
        if (isFlagEnabled(c, KEY_INSTALL_ENABLED, true)) {
            EventSender.sendStaticBundleEvent(c, type, null, params)
        }
        if (isFlagEnabled(c, KEY_ACTIVE_ENABLED, true)) {
            EventSender.sendJsonEvent(c, type, null, params)
        }
    }

    /**
     * Sends a fixed decoded value and the amount divided by 1000, so 5.0 is sent as 0.005. Only
     * the instance-bundle sink is used.
     */
    private fun reportEvent(c: Context?, event: String, amount: Double) {
        if (c == null) {
            return
        }
        val params = HashMap<String, Any>()
        params[StringDecoder.decode("")] = StringDecoder.decode("")
        params[StringDecoder.decode("")] = amount / 1000
        if (isFlagEnabled(c, KEY_AD_ENABLED, true)) {
            EventSender.sendInstanceBundleEvent(c, event, null, params)
        }
    }

    /**
     * Builds a parameter map from network names, action and placement, then sends
     * EVENT_NAME_DAILY. Any exception while building the map means nothing is sent.
     */
    private fun reportTimed(c: Context?, entry: ReportEntry?) {
        val params = HashMap<String, Any?>()
        try {
            if (entry == null || !isFlagEnabled(c, KEY_REVENUE_ENABLED, true)) {
                return
            }
            val name = NetworkNames.resolveNetworkName(entry.label)
            // isSupported returns true, so this filter applies whenever the label resolves to a
            // name. A name containing the decoded substring, compared in lower case, is skipped.
            if (!isSupported() && name != null) {
                val lower = name.lowercase(Locale.getDefault())
                if (lower.contains(StringDecoder.decode(""))) {
                    return
                }
            }
            val adLabel = NetworkNames.resolveNetworkName(entry.scene)
            params[StringDecoder.decode("")] = adLabel
            params[StringDecoder.decode("")] = name
            params[StringDecoder.decode("")] = NetworkNames.toDefaultKey(
                entry.action
            )
            // Kotlin string concatenation turns a null placement into the text "null", so a scene
            // label "x" with a null placement gives "x_null".
            params[StringDecoder.decode("")] = adLabel + "_" + entry.placement
            entry.amount?.let {
                params[StringDecoder.decode("")] = it / 1000
            }
        } catch (ignored: Exception) {
            return
        }
        try {
            params[StringDecoder.decode("")] = StringDecoder.decode("")
            EventSender.sendInstanceBundleEvent(c, EVENT_NAME_DAILY, null, params)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Maps AdEvent, AdConfig and PurchaseEvent data to a ReportEntry through three branches that
     * do the same steps. Any other type, or any exception, gives null.
     */
    private fun buildEntry(context: Context?, type: String?, data: Any?): ReportEntry? {
        try {
            var entry: ReportEntry?
            if (data is AdEvent) {
                val placement = data.placement()
                val action = NetworkNames.normalizeNetworkKey(StringDecoder.decode(""))
                // The ad type code is turned into a network id string, which ends up in the
                // entry's action field.
                val networkTypeId = AdNetworkUtils.getNetworkId(data.adTypeCode()).toString()
                var result: NetworkReport? = null
                result = AdNetworkUtils.buildReport(
                    context, StringDecoder.decode(""), data
                )
                // A null report from AdNetworkUtils leaves the network key, label, amount and
                // reportKey all null.
                val networkKey =
                    result?.let { NetworkNames.normalizeNetworkKey(it.network.networkId.toString()) }
                val label = result?.label
                val reportKey = result?.amount?.toString()
                val amount = result?.amount
                // An empty payload falls back to the placement, which keeps the non-null payload
                // field filled.
                var payload = data.payload()
                if (TextUtils.isEmpty(payload)) {
                    payload = placement
                }
                // The constructor is positional: type goes to adType, the network type id to
                // action, the decoded key to scene, the network key to label, and the report's
                // label to network, which is the field resolveEntry looks up.
                entry = ReportEntry(
                    placement, type, networkTypeId, action, networkKey, label, amount, reportKey,
                    payload
                )
            } else if (data is AdConfig) {
                val placement = data.placement()
                val action = NetworkNames.normalizeNetworkKey(StringDecoder.decode(""))
                val networkTypeId = AdNetworkUtils.getNetworkId(data.adTypeCode()).toString()
                var result: NetworkReport? = null
                result = AdNetworkUtils.buildReport(
                    context, StringDecoder.decode(""), data
                )
                val networkKey =
                    result?.let { NetworkNames.normalizeNetworkKey(it.network.networkId.toString()) }
                val label = result?.label
                val reportKey = result?.amount?.toString()
                val amount = result?.amount
                var payload = data.payload()
                if (TextUtils.isEmpty(payload)) {
                    payload = placement
                }
                entry = ReportEntry(
                    placement, type, networkTypeId, action, networkKey, label, amount, reportKey,
                    payload
                )
            } else if (data is PurchaseEvent) {
                val placement = data.placement()
                val action = NetworkNames.normalizeNetworkKey(StringDecoder.decode(""))
                val networkTypeId = AdNetworkUtils.getNetworkId(data.adTypeCode()).toString()
                var result: NetworkReport? = null
                result = AdNetworkUtils.buildReport(
                    context, StringDecoder.decode(""), data
                )
                val networkKey =
                    result?.let { NetworkNames.normalizeNetworkKey(it.network.networkId.toString()) }
                val label = result?.label
                val reportKey = result?.amount?.toString()
                val amount = result?.amount
                var payload = data.payload()
                if (TextUtils.isEmpty(payload)) {
                    payload = placement
                }
                entry = ReportEntry(
                    placement, type, networkTypeId, action, networkKey, label, amount, reportKey,
                    payload
                )
            } else {
                entry = null
            }
            return entry
        } catch (ignored: Exception) {
            return null
        }
    }

    /**
     * Sends one decoded startup event to four sinks, with no parameters. A decoded Preferences
     * flag keeps it to one send per install.
     */
    private fun reportStartupOnce(context: Context?) {
        try {
            if (!Preferences.getInstance()
                    .getBoolean(StringDecoder.decode(""))
            ) {
                // While offline, the flag stays unset and the next trackError tries again.
                if (isNetworkConnected(context)) {
                    // The flag is set before sending, so a send that fails after this point is not
                    // retried.
                    Preferences.getInstance()
                        .putBoolean(StringDecoder.decode(""), true)
                    EventSender.sendStaticMapEvent(
                        context,
                        StringDecoder.decode(""),
                        null,
                        null
                    )
                    EventSender.sendInstanceBundleEvent(
                        context,
                        StringDecoder.decode(""),
                        null,
                        null
                    )
                    EventSender.sendStaticBundleEvent(
                        context,
                        StringDecoder.decode(""),
                        null,
                        null
                    )
                    EventSender.sendConstructedEvent(
                        context,
                        StringDecoder.decode(""),
                        null,
                        null
                    )
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers affect the entries that
     * trackCustomEvent replays.
     */
    fun getPendingEntries(): HashMap<String?, ReportEntry?> {
        return pendingEntries
    }

    /**
     * Returns the live map that resolveEntry polls, so entries added or removed here change its
     * matching.
     */
    fun getCachedEntries(): HashMap<String?, ReportEntry?> {
        return cachedEntries
    }

    private fun isSupported(): Boolean {
        return true
    }

    /**
     * A connecting network counts as connected, and no active network gives false.
     */
    private fun isNetworkConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(StringDecoder.decode("")) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return info?.isConnectedOrConnecting ?: false
    }

    /**
     * Sends one threshold event to up to five sinks, each under its own flag. A limit of 10 is
     * sent as 0.01.
     */
    private fun reportAllEvents(c: Context?, eventName: String, amount: Double) {
        if (c == null) {
            return
        }
        val params = HashMap<String, Any>()
        params[StringDecoder.decode("")] = StringDecoder.decode("")
        params[StringDecoder.decode("")] = amount / 1000
        if (isFlagEnabled(c, KEY_AD_ENABLED, true)) {
            EventSender.sendInstanceBundleEvent(c, eventName, null, params)
        }
        if (isFlagEnabled(c, KEY_CLICK_ENABLED, true)) {
            EventSender.sendStaticMapEvent(c, eventName, null, params)
        }
        if (isFlagEnabled(c, KEY_INSTALL_ENABLED, true)) {
            EventSender.sendStaticBundleEvent(c, eventName, null, params)
        }
        if (isFlagEnabled(c, KEY_ACTIVE_ENABLED, true)) {
            EventSender.sendJsonEvent(c, eventName, null, params)
        }
        if (isFlagEnabled(c, KEY_SHOW_ENABLED, true)) {
            EventSender.sendConstructedEvent(c, eventName, null, params)
        }
    }

    /**
     * Gives null when the value is unset. A single part that is not numeric throws, and the whole
     * list is then discarded.
     */
    private fun getThresholds(c: Context?): List<Double>? {
        try {
            val config = getPreferenceString(c, KEY_THRESHOLDS)
            if (!TextUtils.isEmpty(config)) {
                val list: MutableList<Double> = ArrayList()
                for (spValue in config.split(StringDecoder.decode(""))) {
                    list.add(spValue.toDouble())
                }
                return list
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    fun getDateKey(): String {
        return DATE_PREFIX + dateFormat.format(Date())
    }

    /**
     * Adds the amount to a total kept within a time window. When the total reaches the configured
     * count, an event named by the config is sent and the total resets.
     */
    private fun accumulateDuration(c: Context?, durationMinutes: Double) {
        if (durationMinutes <= 0 || durationMinutes.isNaN()) {
            return
        }
        val record = readConfig(c) ?: return
        val threshold = record.count
        // A missing count gives NaN from optDouble. NaN passes this check but never satisfies the
        // later accumulated >= threshold test.
        if (threshold <= 0) {
            return
        }
        Log.d(
            LOG_TAG,
            StringDecoder.decode("") + threshold + StringDecoder.decode("") + Preferences.getInstance()
                .getLong(StringDecoder.decode(""), 0)
        )
        // A missing timestamp reads as 0, so the elapsed time equals the current epoch time. score
        // is an Int, so this product is computed in Int and stays in range only up to 596 hours;
        // 24 gives 86,400,000 ms.
        if (System.currentTimeMillis() - Preferences.getInstance()
                .getLong(StringDecoder.decode(""), 0) >= record.score * 60 * 60 * 1000
        ) {
            Log.d(LOG_TAG, StringDecoder.decode(""))
            return
        }
        val accumulated = Preferences.getInstance()
            .getFloat(KEY_ACCUMULATED_VALUE, 0).toDouble() + durationMinutes
        // With a count of 20, a stored 15 plus 6 gives 21. The event is sent with 21 (0.021 after
        // division), and the total resets to 0 without carrying the extra 1 forward.
        if (accumulated >= threshold) {
            reportEvent(c, record.name, accumulated)
            Preferences.getInstance().putFloat(KEY_ACCUMULATED_VALUE, 0f)
        } else {
            Preferences.getInstance().putFloat(KEY_ACCUMULATED_VALUE, accumulated.toFloat())
        }
    }

    /**
     * An unset value falls back to a decoded default JSON. org.json gives 0 for a missing score
     * and an empty string for a missing name, and a parse failure returns null.
     */
    private fun readConfig(c: Context?): ReportRecord? {
        var config = getPreferenceString(c, KEY_CONFIG)
        if (TextUtils.isEmpty(config)) {
            config = StringDecoder.decode("")
        }
        Log.d(LOG_TAG, StringDecoder.decode("") + config)
        try {
            val json = JSONObject(config)
            val score = json.optInt(StringDecoder.decode(""))
            val count = json.optDouble(StringDecoder.decode(""))
            val name = json.optString(StringDecoder.decode(""))
            return ReportRecord(score, count, name)
        } catch (ignored: Exception) {
        }
        return null
    }

    /**
     * onReported is called for video events and onFailed for click events from the AdManager
     * listener.
     */
    interface ReportCallback {
        fun onReported(context: Context?, id: String?)

        fun onFailed(context: Context?, id: String?)
    }

    /**
     * The fields are filled by position, and callers pass locals whose names do not match them.
     * amount and reportKey are vars because resolveEntry overwrites them with cached revenue.
     */
    data class ReportEntry(
        val placement: String?,
        val adType: String?,
        val action: String?,
        val scene: String?,
        val label: String?,
        val network: String?,
        var amount: Double?,
        var reportKey: String?,
        val payload: String
    )
}
