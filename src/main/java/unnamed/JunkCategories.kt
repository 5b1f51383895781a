/*
 * Six category titles, each bound in IconMap to its drawable. Because the map is built with
 * linkedMapOf, its keys iterate in the order written here, from AD to THUMB. The titles are the
 * map's keys, so two equal titles would collapse into one entry.
 */
package unnamed

import com.android.optimize.R

// The junk-clean categories: each scanner reports one group under its category's title, shown with its icon.
object JunkCategories {
    const val AD = "Ad junk"
    const val CACHE = "App cache"
    const val TEMP = "Temporary files"
    const val FOLDERS = "Cache folders"
    const val APK = "Installation packages"
    const val THUMB = "Thumbnails"

    object IconMap {
        private val icons = linkedMapOf(
            AD to R.drawable.cl_ad_junk,
            CACHE to R.drawable.cl_cache_junk,
            TEMP to R.drawable.cl_temp_junk,
            FOLDERS to R.drawable.cl_folder_junk,
            APK to R.drawable.cl_apk_junk,
            THUMB to R.drawable.cl_thumb_junk
        )

        // one per scanner: the scan is complete when each has reported
        val categories: Collection<String> = icons.keys

        /**
         * Hands out the map itself under a read-only type, in the same AD-to-THUMB order.
         */
        fun getIcons(): Map<String, Int> = icons

        // folder names that CacheScanner takes as junk wherever they lie
        fun names(): Set<String> = setOf("cache", ".cache")

        fun title(): String = FOLDERS
    }
}
