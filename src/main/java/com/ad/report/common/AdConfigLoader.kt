/*
 * Picks a value by matching a caller's string against patterns in a JSON array config, and returns
 * a resolved network name or the caller's default. findMatchingValue asks loadConfigJson for the
 * config text. That text comes from AdManager placement info or, when that is empty, is built from
 * the publisher settings of TCUtil's listener. Entries are scanned in array order, and the first
 * entry whose non-empty pattern is a substring of the input wins; its value goes through
 * NetworkNames.resolveNetworkName. Any parse or lookup failure is caught and logged, so the method
 * returns the default instead of throwing.
 */
package com.ad.report.common

import android.content.Context
import android.text.TextUtils
import com.ad.report.TCUtil
import com.calteno.explore.StringDecoder
import org.json.JSONArray
import unnamed.AdManager
import unnamed.AppLogger

object AdConfigLoader {
    @JvmStatic
    fun findMatchingValue(context: Context, toMatch: String, default: String): String {
        try {
            val config = loadConfigJson(context)
            AppLogger.verboseWhenDebugFile(AppLogger.TAG, "${StringDecoder.decode("AqrKN1xg95n4vNnmV0Xw54/G/DwV")}${config}")
            // Config text that is not a JSON array throws here, lands in the catch and yields the
            // default.
            val entries = JSONArray(config)
            for (i in 0 until entries.length()) {
                val obj = entries.optJSONObject(i)
                val pattern = obj.optString(StringDecoder.decode("4PfDXdkDygjlZni7XjQ7ipCfB8UY"))
                // Entries with an empty or missing pattern are skipped, since every string
                // contains the empty string and would otherwise match anything.
                if (!TextUtils.isEmpty(pattern)) {
                    // This is a plain case-sensitive substring test; for example a pattern "abc"
                    // matches the input "xabcx", and later entries are never checked once one
                    // matches.
                    if (toMatch.contains(pattern)) {
                        val value = obj.optString(StringDecoder.decode("nwD4AfqDtpfgOSN8qoTiv8Tg9Iz7"))
                        AppLogger.verboseWhenDebugFile(AppLogger.TAG, "${StringDecoder.decode("KXKmoWwg5ITx7JZbtp9MWcHzjZ1m")}${value}")
                        val networkName = NetworkNames.resolveNetworkName(value)
                        return networkName
                    }
                }
                AppLogger.verboseWhenDebugFile(AppLogger.TAG, "${StringDecoder.decode("7LTubR9LIZB67vca32iQ1v3Oh0nix7U=")}${pattern}${StringDecoder.decode("t+hRA2UdSAIxGiKipk5D9wxf")}${toMatch}${StringDecoder.decode("3CXuGTVk2P+lghfacLw9iWwZ4ic=")}${default}${StringDecoder.decode("czO6zui90Us9KjjnuKPBcLZ4AsSa9EIbOA==")}${default}")
            }
        } catch (e: Exception) {
            AppLogger.verboseWhenDebugFile(AppLogger.TAG, "${StringDecoder.decode("EC23NZR2aRJXPHK7KU91xv3x9jZ+quzVVF2AU0A=")}${e.message}")
        }
        // Reached when no entry matched, the array was empty, or an exception was caught above.
        AppLogger.verboseWhenDebugFile(AppLogger.TAG, "${StringDecoder.decode("PGfyuhn+UAgf2xMxlzwIPYg0tsEusL7/VQ==")}${default}")
        return default
    }

    /**
     * When the listener or its settings are null, StringBuilder appends the text "null" for label
     * and value, so the fallback text is still non-empty.
     */
    private fun loadConfigJson(context: Context): String {
        var config = ""
        val tcListener = TCUtil.getListener()
        val publisherSettings = tcListener?.settings
        try {
            // A failing AdManager call is swallowed, leaving config empty so the settings-based
            // fallback below still runs.
            config = AdManager.getInstance(context).getPlacementInfo(StringDecoder.decode("8jD3+P4vqVBXikFVS5o1cKAW/L71Pd1+WtrP"))
        } catch (e: Exception) {
            // ignore
        }
        try {
            if (TextUtils.isEmpty(config)) {
                // Fall back to a config built from the publisher settings
                config = StringBuilder()
                    .append(StringDecoder.decode("XBKbvxLvQOcGUAQNpRJ20ZxOSfpBqJup"))
                    .append(publisherSettings?.label)
                    .append(StringDecoder.decode("eEgsFrLxVUB8np2Bkk4pgjuN5u/gb67kYlpQ"))
                    .append(publisherSettings?.value)
                    .append(StringDecoder.decode("sh1Z4m6nBXEoVWWhgN8JFb4="))
                    .toString()
            }
        } catch (e: Exception) {
            // ignore
        }
        return config
    }
}
