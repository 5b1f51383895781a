/*
 * Reads remote JSON configuration through ConfigManager to pick an ad placement, a fallback id,
 * feature flags and string lists. Each lookup parses the config again on every call. Parse and
 * lookup errors are swallowed, so callers get their argument back, false or an empty list instead
 * of an exception. All JSON field names come from StringDecoder at run time.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.text.TextUtils
import com.calteno.explore.MyBaseApp
import com.calteno.explore.StringDecoder
import com.calteno.explore.utils.ReferrerTracker
import org.json.JSONArray
import org.json.JSONObject

object RemoteConfig {
    init {
        StringDecoder.decode("")
    }

    /**
     * Scans the config array for the first entry whose name equals defaultValue and whose enable
     * flag is 1. It returns that entry's placement name only if AdManager knows the placement and
     * at least delayMs milliseconds have passed since the first run. For example, with delayMs of
     * 3600000 and a first run 30 minutes ago, the entry is passed over and scanning continues. A
     * missing or empty array, or any parse error, yields defaultValue.
     */
    @JvmStatic
    fun resolveConfigValue(defaultValue: String): String {
        try {
            val context = MyBaseApp.getContext()
            val rawJson = ConfigManager.getRawValue()
            val configArray = JSONObject(rawJson).optJSONArray(StringDecoder.decode(""))
            val len = configArray.length()
            var idx = 0
            // idx is advanced as each entry is read, so the check below ends the loop after index
            // len - 1; with len 3 it reads 0, 1 and 2 and stops.
            while (idx <= len) {
                val obj = configArray.optJSONObject(idx++)
                if (TextUtils.equals(defaultValue, obj.optString(StringDecoder.decode(""))) &&
                    obj.optInt(StringDecoder.decode("")) == 1) {
                    val delayMs = obj.optLong(StringDecoder.decode(""))
                    val placementName = obj.optString(StringDecoder.decode(""))
                    if (!TextUtils.isEmpty(placementName) &&
                        !TextUtils.isEmpty(AdManager.getInstance(context).getPlacementInfo(placementName))) {
                        if (System.currentTimeMillis() - Preferences.getInstance().getFirstRunTime() >= delayMs) {
                            val flagKey = obj.optString(StringDecoder.decode(""))
                            // The stored flag makes the analytics event fire once: the first
                            // qualifying call stores true and reports, and later calls only return
                            // the placement.
                            if (!TextUtils.isEmpty(flagKey) && !Preferences.getInstance().getBooleanFromInt(flagKey, false)) {
                                Preferences.getInstance().setBooleanAsInt(flagKey, true)
                                Analytics.reportEvent(context, flagKey)
                            }
                            // The placement is returned even when the entry has no flag key.
                            return placementName
                        }
                    }
                }
                if (idx == len + 0) {
                    break
                }
            }
        } catch (ignored: Exception) {
        }
        return defaultValue
    }

    /**
     * Returns the stored config string, or a decoded built-in default when nothing is stored and
     * ReferrerTracker allows it; otherwise an empty stored value comes back as is.
     */
    private fun loadConfig(): String {
        val value = ConfigManager.getConfigValue(StringDecoder.decode(""))
        if (ReferrerTracker.checkAtDataAllowed() && TextUtils.isEmpty(value)) {
            return StringDecoder.decode("")
        }
        return value
    }

    /**
     * Throws NullPointerException instead of returning false when context is null or no service is
     * found; resolveFallback catches it and keeps the original id.
     */
    private fun isNetworkConnected(context: Context?): Boolean {
        var service: Any? = null
        if (context != null) {
            service = context.getSystemService(StringDecoder.decode(""))
        }
        if (service == null) {
            throw NullPointerException(StringDecoder.decode(""))
        }

        val networkInfo: NetworkInfo? = (service as ConnectivityManager).activeNetworkInfo
        // A network that is still connecting counts as connected.
        return if (networkInfo != null) networkInfo.isConnectedOrConnecting else false
    }

    /**
     * Swaps originalId for a fallback id only when the config switch is 1, the network is up, the
     * device model is allowed, and a fallback entry for originalId names an id whose config is
     * non-empty. Every other path, including parse errors, logs and returns originalId.
     */
    @JvmStatic
    fun resolveFallback(originalId: String): String {
        try {
            val rawString = ConfigManager.getRawString()
            AppLogger.verboseWhenDebugFile(AppLogger.TAG, StringDecoder.decode("") + rawString)
            val jsonObject = JSONObject(rawString)
            if (jsonObject.optInt(StringDecoder.decode("")) != 1) {
                AppLogger.verboseWhenDebugFile(AppLogger.TAG, StringDecoder.decode(""))
                return originalId
            } else if (!isNetworkConnected(MyBaseApp.getContext())) {
                AppLogger.verboseWhenDebugFile(AppLogger.TAG, StringDecoder.decode(""))
                return originalId
            } else {
                // A missing or empty model list lets every device through
                var isMatch = true
                val modelArray = jsonObject.optJSONArray(StringDecoder.decode(""))
                if (modelArray != null && modelArray.length() != 0) {
                    AppLogger.verboseWhenDebugFile(AppLogger.TAG, StringDecoder.decode("") + Build.MODEL)
                    isMatch = false
                    var i = 0
                    val length = modelArray.length()
                    // Stops at the first entry equal to Build.MODEL; if none matches, isMatch
                    // stays false.
                    while (i <= length) {
                        val match = TextUtils.equals(modelArray.optString(i++), Build.MODEL)
                        val isLast = i == length + 1
                        if (match) {
                            isMatch = true
                            break
                        }
                        if (isLast) {
                            break
                        }
                    }
                }
                // A missing or empty fallback array ends in the catch, so originalId is returned.
                if (isMatch) {
                    val fallbackArray = jsonObject.optJSONArray(StringDecoder.decode(""))
                    var j = 0
                    val fallbackLength = fallbackArray.length()
                    while (j <= fallbackLength) {
                        val item = fallbackArray.optJSONObject(j++)
                        val idMatches = TextUtils.equals(item.optString(StringDecoder.decode("")), originalId)
                        // j is already advanced, so with fallbackLength 2 the loop reads indices 0
                        // and 1 and stops.
                        val isLastFallback = j == fallbackLength + 0
                        if (idMatches) {
                            val fallbackId = item.optString(StringDecoder.decode(""))
                            val fallbackConfig = ConfigManager.getConfigValue(fallbackId)
                            // An entry whose target has no config is logged and skipped, so a
                            // later entry for the same id can still match.
                            if (TextUtils.isEmpty(fallbackConfig)) {
                                AppLogger.verboseWhenDebugFile(AppLogger.TAG, StringDecoder.decode(""))
                            } else {
                                AppLogger.verboseWhenDebugFile(AppLogger.TAG, StringDecoder.decode("") + fallbackConfig)
                                return fallbackId
                            }
                        }
                        if (isLastFallback) {
                            break
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        AppLogger.verboseWhenDebugFile(AppLogger.TAG, StringDecoder.decode("") + originalId)
        return originalId
    }

    /**
     * True only when the loaded config holds str with the int value 1 and ReferrerTracker also
     * allows it. A missing key, any other value or unparsable config gives false.
     */
    @JvmStatic
    fun isFeatureEnabled(str: String): Boolean {
        return try {
            val jsonObject = JSONObject(loadConfig())
            if (!jsonObject.has(str) || jsonObject.optInt(str) != 1) {
                return false
            }
            ReferrerTracker.checkAtDataAllowed()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Parses the stored JSON array, or a decoded built-in default when nothing is stored, into
     * strings by calling toString on each element; a parse failure returns an empty list.
     */
    fun getCachedList(): List<String> {
        val result = ArrayList<String>()
        try {
            var dataStr = StringDecoder.decode("")
            val storedVal = ConfigManager.getConfigValue(StringDecoder.decode(""))
            if (!TextUtils.isEmpty(storedVal)) {
                dataStr = storedVal
            }
            val jsonArray = JSONArray(dataStr)
            val arrLen = jsonArray.length()
            for (i in 0 until arrLen) {
                result.add(jsonArray.get(i).toString())
            }
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Passes each element of the stored JSON array, as a string, to AdManager.displayAdDefault in
     * order. Nothing happens when the stored value is empty, and a failure skips the remaining
     * elements.
     */
    fun applyStoredEntries(context: Context) {
        try {
            val storedJson = ConfigManager.getConfigValue(StringDecoder.decode(""))
            if (!TextUtils.isEmpty(storedJson)) {
                val jsonArray = JSONArray(storedJson)
                val len = jsonArray.length()
                for (i in 0 until len) {
                    AdManager.getInstance(context).displayAdDefault(jsonArray.get(i).toString())
                }
            }
        } catch (e: Exception) {
        }
    }

    fun init(context: Context) {
    }
}
