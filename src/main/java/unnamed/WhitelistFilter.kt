/*
 * Keeps only the paths whose PreferenceStore boolean, keyed by the path itself, is true. Each kept
 * path is logged, and input order is preserved.
 */
package unnamed

import com.ixvevik.android.helper.PreferenceStore
import com.calteno.explore.StringDecoder

object WhitelistFilter {
    init {
        StringDecoder.decode("")
    }

    @JvmStatic
    fun filterPaths(list: List<String>): List<String> {
        val filteredPaths = ArrayList<String>()
        for (path in list) {
            if (isWhitelisted(path)) {
                AppLogger.log(StringDecoder.decode("") + path)
                filteredPaths.add(path)
            }
        }
        return filteredPaths
    }

    @JvmStatic
    fun isWhitelisted(str: String): Boolean = matchesHelper(str)

    fun matchesHelper(str: String): Boolean {
        // The default of true means a path with no stored value counts as whitelisted; only an
        // explicit false excludes it.
        return PreferenceStore.getInstance().getBooleanValue(str, true)
    }
}
