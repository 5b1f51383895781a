/*
 * Five BaseScanner subclasses, one per category title. Four of them decide file by file through
 * isJunk, matching a name or an extension without regard to case. CacheCleaner instead overrides
 * clean to add each app's cache folder itself and then call report.
 */
package unnamed

import android.content.Context
import android.os.Environment
import java.io.File

// The junk scanners beside CacheScanner, one per category.

// Folders that ad SDKs fill with cached creatives.
class AdCleaner(context: Context) : BaseScanner(context) {
    private val folders = setOf("ads", ".ads", "adcache", ".adcache", "ad_cache")

    override fun getTitle() = JunkCategories.AD

    /**
     * Only folders count, and only when the lowercased name is exactly one in the set, so ".ADS"
     * matches but "myads" does not.
     */
    override fun isJunk(file: File) = file.isDirectory && file.name.lowercase() in folders
}

// Each app's cache folder in its external data folder, listed under the app's package name.
class CacheCleaner(context: Context) : BaseScanner(context) {
    override fun getTitle() = JunkCategories.CACHE

    override fun clean() {
        // listFiles is null when Android/data is missing or unreadable; then nothing is added, but
        // report still runs. For an entry com.example the folder added is
        // Android/data/com.example/cache, under the name com.example.
        File(Environment.getExternalStorageDirectory(), "Android/data").listFiles()?.forEach { add(File(it, "cache"), it.name) }
        report()
    }
}

// Temporary files left behind.
class TempCleaner(context: Context) : BaseScanner(context) {
    override fun getTitle() = JunkCategories.TEMP

    /**
     * Only the last extension decides: "a.TMP" matches, but "a.tmp.bak" does not.
     */
    override fun isJunk(file: File) = file.isFile && file.extension.lowercase() in setOf("tmp", "temp")
}

// Installation packages lying on the storage.
class ApkCleaner(context: Context) : BaseScanner(context) {
    override fun getTitle() = JunkCategories.APK

    override fun isJunk(file: File) = file.isFile && file.extension.equals("apk", true)
}

// Thumbnail caches of the gallery.
class ThumbCleaner(context: Context) : BaseScanner(context) {
    override fun getTitle() = JunkCategories.THUMB

    override fun isJunk(file: File) = file.isDirectory && file.name.equals(".thumbnails", true)
}
