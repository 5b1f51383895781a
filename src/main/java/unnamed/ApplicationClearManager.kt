/*
 * Finds removable files that belong to a fixed set of apps on external storage and sorts them into
 * categories. Each key in packageToDir is tied to a label, an icon and a mapped value.
 * addInstalledCleanTargets turns the keys whose mapped value is an installed package into tool
 * entries. startScan takes one key, builds candidate directories for it, walks each on a
 * background dispatcher and files every match into a map keyed by category. summarizeCategory
 * totals one category of that map, deleteFile removes single entries, and openFile and
 * openPhotoDetail hand a file to another activity.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.safedk.android.utils.Logger
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.appspecialoptimize.activity.SFMApplicationClearActivity
import com.calteno.explore.app.appspecialoptimize.bean.AppClearInfo
import com.calteno.explore.app.appspecialoptimize.bean.OptimizeRecord
import com.calteno.explore.app.dupicatephoto.SFMSimilarPhotoDetailActivity
import com.calteno.explore.data.largefile.base.BaseLargeFile
import com.calteno.explore.utils.ActivityStateUtils
import com.calteno.mobile.file.master.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Singleton whose tables are built once, on first access, in declaration order. packageToDir,
 * labelResIds and iconResIds are all looked up by the same keys.
 */
object ApplicationClearManager {
    // Decoded values that are not kept.
    init {
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
    }

    /**
     * These category strings are the keys of the map that startScan returns and are also stored in
     * each AppClearInfo. summarizeCategory must be called with one of them to get a non-zero
     * result.
     */
    val cacheCategory: String = StringDecoder.decode("")
    val residualCategory: String = StringDecoder.decode("")
    val logCategory: String = StringDecoder.decode("")
    val obbCategory: String = StringDecoder.decode("")
    val apkCategory = StringDecoder.decode("")
    @JvmField
    val primaryDirName = StringDecoder.decode("")
    @JvmField
    val secondaryDirName = StringDecoder.decode("")
    /**
     * The mapped value is used in two ways: addInstalledCleanTargets passes it to
     * isPackageInstalled, and buildCandidatePaths appends it to the storage root. A key that is
     * absent here makes buildCandidatePaths return an empty list, so startScan finds nothing.
     */
    private val packageToDir =
        hashMapOf(
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""))
    /**
     * Needs an entry for every key of packageToDir. A missing one makes the !! in
     * addInstalledCleanTargets throw, which drops that key from the tool list without any error.
     */
    private val labelResIds =
        hashMapOf(
            StringDecoder
                .decode("") to R.string.sg,
            StringDecoder
                .decode("") to R.string.id,
            StringDecoder
                .decode("") to R.string.jk,
            StringDecoder
                .decode("") to R.string.tg,
            StringDecoder
                .decode("") to R.string.kf,
            StringDecoder
                .decode("") to R.string.qf,
            StringDecoder
                .decode("") to R.string.s8,
            StringDecoder
                .decode("") to R.string.s1,
            StringDecoder
                .decode("") to R.string.k3,
            StringDecoder
                .decode("") to R.string.sh)
    /**
     * Has the same keys and the same rule as labelResIds: a missing icon silently drops that key's
     * tool entry.
     */
    private val iconResIds =
        hashMapOf(
            StringDecoder
                .decode("") to R.drawable.qe,
            StringDecoder
                .decode("") to R.drawable.n7,
            StringDecoder
                .decode("") to R.drawable.nz,
            StringDecoder
                .decode("") to R.drawable.qo,
            StringDecoder
                .decode("") to R.drawable.o7,
            StringDecoder
                .decode("") to R.drawable.q8,
            StringDecoder
                .decode("") to R.drawable.qa,
            StringDecoder
                .decode("") to R.drawable.q_,
            StringDecoder
                .decode("") to R.drawable.o6,
            StringDecoder
                .decode("") to R.drawable.qf)
    /**
     * Last path segments that classifyFile files under apkCategory. The list exists only to fill
     * apkPathSet.
     */
    private val apkPaths =
        listOf(StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder
                .decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""))
    /**
     * A hash set gives classifyFile constant-time lookups for each scanned file.
     */
    private val apkPathSet = HashSet(apkPaths)
    /**
     * Segments in this set are filed under residualCategory.
     */
    private val thumbPaths =
        listOf(StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode(""))
    private val thumbPathSet = HashSet(thumbPaths)
    /**
     * Segments in this set are filed under logCategory.
     */
    private val logPaths =
        listOf(StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""))
    private val logPathSet = HashSet(logPaths)
    /**
     * Segments in this set are filed under obbCategory.
     */
    private val dataPaths =
        listOf(StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode(""))
    private val dataPathSet = HashSet(dataPaths)

    // Decoded values that are not kept.
    init {
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
    }

    val defaultPath = StringDecoder.decode("")

    // Deepest directory level scanned below a candidate root.
    private const val maxScanDepth = 6

    // Built but never stored.
    init {
        mapOf(StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""),
            StringDecoder.decode("")
                to StringDecoder.decode(""))
    }

    /**
     * Appends entries to the list the caller passes in, so they follow HashMap iteration order,
     * not the order of the declarations. Only keys whose mapped value is an installed package are
     * added. Each entry opens SFMApplicationClearActivity.
     */
    @JvmStatic
    fun addInstalledCleanTargets(
        context: Context,
        list: MutableList<ToolItem>
    ): List<ToolItem> {
        val packageManager = context.packageManager
        val entries = packageToDir.entries
        for (entry in entries) {
            // The check uses the mapped value, not the key, while the label and icon are looked up
            // by the key.
            if (ActivityStateUtils.isPackageInstalled(entry
                    .value, packageManager)
            ) {
                // getString and both !! lookups can throw. Catching the error here skips only the
                // failing key, and the loop goes on with the rest.
                try {
                    list
                        .add(ToolItem(
                            entry.key, context.getString(
                                labelResIds[entry.key]!!
                            ), iconResIds[entry.key]!!, arrayOf(
                                SFMApplicationClearActivity::class.java
                            )
                        ))
                } catch (exception: Exception) {
                }
            }
        }
        // Returns the same instance it was given, so the caller's list has already been changed.
        return list
    }

    /**
     * Starts from a new empty list, so the result holds only the installed targets.
     */
    @JvmStatic
    fun listCleanTargets(context: Context): List<ToolItem> {
        return addInstalledCleanTargets(
            context, ArrayList()
        )
    }

    /**
     * Returns the text after the last occurrence of the decoded separator. A null path, or a path
     * without the separator, gives an empty string, as does a separator in the final position. For
     * example, if the last separator is at index 5 of a 9-character path, the result is the final
     * 3 characters.
     */
    private fun lastPathSegment(path: String?): String {
        val lastIndexOf = path?.lastIndexOf(
            StringDecoder.decode("")) ?: -1
        return if (path != null && lastIndexOf != -1) {
            path.substring(
                lastIndexOf + 1)
        } else ""
    }

    /**
     * On API 24 and later, builds a content uri through FileProvider. Its authority is the package
     * name plus a decoded suffix, and it must match a provider declared for the app. Older
     * versions get a plain file uri.
     */
    private fun getFileUri(file: File, context: Context): Uri {
        return if (Build.VERSION.SDK_INT >= 24) FileProvider
            .getUriForFile(context, context
                .packageName + StringDecoder.decode(""), file) else Uri
            .fromFile(file)
    }

    /**
     * Builds six paths for a known key. The first uses the key's mapped value under the storage
     * root, and the other five use the key itself under different prefixes. One more path is added
     * when the key equals primaryDirName and one more when it equals secondaryDirName. Paths are
     * not checked here, because scanDirectory skips any that do not exist.
     */
    private fun buildCandidatePaths(path: String): List<String> {
        if (packageToDir[path] == null) {
            return ArrayList()
        }
        val externalStorageDirectory =
            Environment.getExternalStorageDirectory().absoluteFile
        val arrayList = ArrayList<String>()
        arrayList
            .add("$externalStorageDirectory${StringDecoder.decode("")}${packageToDir[path]}")
        arrayList.add("$externalStorageDirectory/$path")
        arrayList
            .add("$externalStorageDirectory${StringDecoder.decode("")}$path")
        arrayList
            .add("$externalStorageDirectory${StringDecoder.decode("")}$path")
        arrayList.add("$externalStorageDirectory${StringDecoder.decode("")}$path")
        arrayList.add("$externalStorageDirectory${StringDecoder.decode("")}$path")
        if (TextUtils.equals(path, primaryDirName)) {
            arrayList.add("$externalStorageDirectory${StringDecoder.decode("")}")
        }
        if (TextUtils
                .equals(path, secondaryDirName)
        ) {
            arrayList
                .add("$externalStorageDirectory${StringDecoder.decode("")}")
        }
        return arrayList
    }

    /**
     * Walks the tree depth first. It stops at a path that does not exist, at an empty or
     * unlistable directory, and at any directory deeper than maxScanDepth. The root has depth 0,
     * so files as far as six directory levels below it are collected. The depth limit also bounds
     * endless loops through linked directories.
     */
    private fun scanDirectory(
        directory: File,
        depth: Int,
        map: HashMap<String, MutableList<AppClearInfo>>
    ) {
        if (!directory.exists() || depth > maxScanDepth) {
            return
        }
        // listFiles returns null when the path is not a directory or cannot be read, so this one
        // check covers both cases.
        val files = directory.listFiles()
        if (files == null || files.isEmpty()) {
            return
        }
        for (file in files) {
            if (file
                    .isFile
            ) {
                classifyFile(file, map)
            } else {
                scanDirectory(
                    file, depth + 1, map
                )
            }
        }
    }

    /**
     * Picks a category by checking the file's last segment against the apk, thumb, log and data
     * sets in that order, and the first match wins. An unmatched file counts as cache unless its
     * name starts with the decoded prefix, in which case it gets an empty category and is not
     * recorded.
     */
    private fun classifyFile(
        file: File,
        map: HashMap<String, MutableList<AppClearInfo>>
    ) {
        var category: String
        val lastPathSegment = lastPathSegment(
            file.absolutePath)
        category = if (apkPathSet.contains(
                lastPathSegment)
        ) {
            apkCategory
        } else if (thumbPathSet.contains(
                lastPathSegment)
        ) {
            residualCategory
        } else if (logPathSet.contains(
                lastPathSegment)
        ) {
            logCategory
        } else if (dataPathSet.contains(
                lastPathSegment)
        ) {
            obbCategory
        } else {
            if (!file
                    .getName()
                    .startsWith(StringDecoder.decode(""))
            ) {
                cacheCategory
            } else ""
        }
        if (TextUtils
                .isEmpty(category)
        ) {
            return
        }
        // Reuses the category's list or creates it. The put at the end is what registers a newly
        // created list in the map.
        val arrayList = map[category] ?: ArrayList()
        // The final false is the initial state of the flag kept in each entry. openFile later
        // builds the file from appName and looks up the MIME type by extra.
        arrayList.add(
            AppClearInfo(
                category,
                file
                    .absolutePath,
                file
                    .name,
                file
                    .lastModified(),
                file
                    .length(),
                lastPathSegment,
                false))
        map[category] = arrayList
    }

    /**
     * Deletes regular files only. It returns false for a missing path, a directory or a failed
     * delete, and does not tell these cases apart.
     */
    fun deleteFile(path: String): Boolean {
        val file = File(path)
        return file.exists() && file.isFile && file.delete()
    }

    /**
     * Sums the sizes and counts the entries of the one category that matches. For example, two
     * entries of 100 and 250 bytes give OptimizeRecord(350, 2). A null map or a category that is
     * not present gives OptimizeRecord(0, 0).
     */
    fun summarizeCategory(
        category: String,
        map: Map<String, List<AppClearInfo>>?
    ): OptimizeRecord {
        val hashMap = HashMap<String, OptimizeRecord>()
        if (map != null) {
            for (entry in map
                .entries) {
                if (TextUtils
                        .equals(entry.key, category)
                ) {
                    var totalSize = 0L
                    for (appClearInfo in entry.value) {
                        totalSize += appClearInfo.size
                    }
                    hashMap[category] =
                        OptimizeRecord(totalSize, entry.value.size)
                }
            }
        }
        return hashMap[category] ?: OptimizeRecord(0L, 0)
    }

    /**
     * Uses the entry's extra as the key into the MIME table and falls back to a decoded default
     * type. The uri comes from getFileUri, so the FileProvider authority rule applies. Only the
     * launch is inside the try, so an exception while building the uri reaches the caller.
     */
    fun openFile(context: Context, info: AppClearInfo) {
        val orDefault = BaseLargeFile
            .MIME_TYPES[info.extra] ?: StringDecoder.decode("")
        val fileUri = getFileUri(File(info.appName), context)
        val intent = Intent(StringDecoder.decode(""))
        // Grants read access to the shared uri.
        intent.addFlags(1)
        intent.setDataAndType(fileUri, orDefault)
        // If no activity can handle the action and type, the exception is caught and nothing
        // happens.
        try {
            context.startActivitySafely(intent)
        } catch (exception: Exception) {
        }
    }

    /**
     * Sends the path under a decoded extra key to the photo detail screen. The launch is not
     * wrapped in a try, so a failure to start reaches the caller.
     */
    fun openPhotoDetail(context: Context, path: String) {
        val intent = Intent(
            context, SFMSimilarPhotoDetailActivity::class.java
        )
        intent.putExtra(StringDecoder.decode(""), path)
        context.startActivitySafely(intent)
    }

    /**
     * Runs the whole walk on Dispatchers.Default, and the map is returned only after withContext
     * has finished. The map is created and filled by this one call, so no other caller shares it.
     * An unknown key returns an empty map.
     */
    suspend fun startScan(path: String): HashMap<String, MutableList<AppClearInfo>> {
        val hashMap = HashMap<String, MutableList<AppClearInfo>>()
        withContext(Dispatchers.Default) {
            val candidatePaths = buildCandidatePaths(path)

            for (candidate in candidatePaths) {
                scanDirectory(
                    File(candidate), 0, hashMap
                )
            }
        }
        return hashMap
    }

    // Logs the call, then starts the activity unless the intent is null.
    @JvmStatic
    fun Context.startActivitySafely(intent: Intent?) {
        // The log line is written before the null check, so it appears even when no activity is
        // started. Because of @JvmStatic, Java calls this as a static method that takes the
        // context as its first argument.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        startActivity(intent)
    }
}
