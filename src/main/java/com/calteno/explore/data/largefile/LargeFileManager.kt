/*
 * Finds files of at least 2 MB on external storage, sorts them into five categories by extension,
 * and keeps per-category byte and file counters next to a path-keyed map of entries. runFullScan
 * walks the tree on its own thread and queues each file on a fixed worker pool. Once every queued
 * file has been indexed, it sets scanState to 2 and starts the recursive watcher, at most once.
 * After that, watcher events are replayed in arrival order on a single event thread, which adds or
 * removes entries so the maps and counters stay current. createSnapshot hands callers copies of
 * the outer maps, taken under the object's lock.
 */
package com.calteno.explore.data.largefile

import android.os.Environment
import android.os.FileObserver
import android.util.Log
import com.calteno.explore.StringDecoder
import com.calteno.explore.data.largefile.base.BaseLargeFile
import com.calteno.explore.data.largefile.base.LargeFileCounters
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object LargeFileManager {

    /**
     * The maps are shallow copies, so the counters and inner ConcurrentHashMaps are the same
     * objects the manager keeps changing.
     */
    class Snapshot(
        val categoryStats: HashMap<Int, LargeFileCounters>,
        val filesByCategory: HashMap<Int, ConcurrentHashMap<String, BaseLargeFile>>
    )

    // 0 = idle, 1 = scanning, 2 = scan finished and watching for changes
    val scanState = AtomicInteger(0)
    private val TAG = LargeFileManager::class.java.simpleName
    /**
     * Incremented once per file that scanDirectory queues, and compared with processedCount to
     * tell when the worker pool has drained.
     */
    private var totalFiles = 0
    private var scanComplete = false
    /**
     * Replaced with a fresh instance at the start of each full scan rather than reset.
     */
    private var processedCount = AtomicInteger(0)
    /**
     * Keyed by category index, with one entry per index in BaseLargeFile.DEFAULT_INDICES created
     * in init.
     */
    private val categoryStats = HashMap<Int, LargeFileCounters>()
    private val filesByCategory = HashMap<Int, ConcurrentHashMap<String, BaseLargeFile>>()

    private val videoExtensions: List<String> = mutableListOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    /**
     * Set copy so that extension lookups in indexFile and removeFile are hash lookups.
     */
    private val videoExtensionSet = HashSet(videoExtensions)

    private val imageExtensions: List<String> = mutableListOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    private val imageExtensionSet = HashSet(imageExtensions)
    private val audioExtensions: List<String> = mutableListOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    private val audioExtensionSet = HashSet(audioExtensions)

    private val docExtensions: List<String> = mutableListOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    private val docExtensionSet = HashSet(docExtensions)
    /**
     * One worker per available processor runs FileTask; eventExecutor has a single thread so
     * watcher events are applied one at a time in arrival order.
     */
    private val threadCount = Runtime.getRuntime().availableProcessors()
    private val workerPool: ExecutorService = Executors.newFixedThreadPool(threadCount)
    private val eventExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Guards startInitialScan so the storage tree is registered with the watcher only once.
     */
    private var scanStarted = false

    /**
     * Watches the external storage root; watchRecursively adds the child observers for its
     * subdirectories.
     */
    private val storageObserver = LargeFileWatcher(
        Environment.getExternalStorageDirectory().absolutePath, FileObserver.ALL_EVENTS
    )

    init {
        for (i in BaseLargeFile.DEFAULT_INDICES) {
            categoryStats[i] = LargeFileCounters(i)
            filesByCategory[i] = ConcurrentHashMap()
        }

        // Each callback only queues work, so indexing and removal run on eventExecutor rather than
        // on the observer's callback thread.
        storageObserver.setListener(object : LargeFileWatcher.Listener {
            override fun onCreated(path: String) {
                eventExecutor.execute { indexPathOf(path) }
            }

            override fun onMovedFrom(path: String) {
                eventExecutor.execute { removeFile(path) }
            }

            override fun onMovedTo(path: String) {
                eventExecutor.execute { indexPathOf(path) }
            }

            override fun onRemoved(path: String) {
                eventExecutor.execute { removeFile(path) }
            }
        })
    }

    class FileTask(private val file: File) : Runnable {
        override fun run() {
            onFileScanned(file)
        }
    }

    /**
     * A created or moved-in directory is only put under watch; files already inside it are not
     * indexed here.
     */
    private fun indexPathOf(path: String) {
        val file = File(path)
        if (file.exists())
            if (file.isFile) indexFile(file)
            else storageObserver.watchRecursively(path)
    }

    /**
     * Recomputes the category from the path's extension the same way indexFile does, so the entry
     * is found only in the map its extension points to.
     */
    private fun removeFile(path: String) {
        val ext = getExtension(path)
        // Category index: 0 video, 1 image, 2 audio, 3 document, 4 other
        val type = when {
            videoExtensionSet.contains(ext) -> 0
            imageExtensionSet.contains(ext) -> 1
            audioExtensionSet.contains(ext) -> 2
            docExtensionSet.contains(ext) -> 3
            else -> 4
        }
        val category = filesByCategory[type]
        // This lock-free check returns early for paths that were never tracked, such as files
        // under the size limit.
        if (category == null || category[path] == null) return
        // The entry is read again under the lock because the earlier check was unlocked.
        synchronized(this) {
            val file = category[path]
            if (file != null) {
                val stats = categoryStats[file.fileType]
                if (stats != null) {
                    stats.totalBytes.addAndGet(-file.fileSize)
                    stats.count.decrementAndGet()
                }
            }
            category.remove(path)
        }
    }

    /**
     * The worker that indexes the last queued file after the walk has set scanComplete finishes
     * the scan.
     */
    private fun onFileScanned(file: File) {
        indexFile(file)
        processedCount.incrementAndGet()
        if (scanComplete && processedCount.get() == totalFiles) {
            Log.d(TAG, StringDecoder.decode(""))
            scanState.set(2)
            startInitialScan()
        }
    }

    /**
     * 2097152 bytes is 2 × 1024 × 1024. If a path is re-indexed, put returns the old entry: a 3 MB
     * entry replaced by a 5 MB one adds 2 MB to totalBytes and leaves count unchanged.
     */
    private fun indexFile(file: File) {
        // Only files of at least 2 MB are tracked
        if (file.length() < 2097152L) return
        val ext = getExtension(file.name)
        val largeFile: BaseLargeFile = when {
            videoExtensionSet.contains(ext) -> VideoLargeFile()
            imageExtensionSet.contains(ext) -> ImageLargeFile()
            audioExtensionSet.contains(ext) -> AudioLargeFile()
            docExtensionSet.contains(ext) -> DocLargeFile()
            else -> OtherLargeFile()
        }
        largeFile.title = file.name
        largeFile.extension = ext
        largeFile.fileSize = file.length()
        largeFile.timestamp = file.lastModified()
        largeFile.filePath = file.absolutePath
        val category = filesByCategory[largeFile.fileType]
        val replaced = category?.put(largeFile.filePath, largeFile)
        val stats = categoryStats[largeFile.fileType]
        if (stats != null) {
            stats.totalBytes.addAndGet(largeFile.fileSize - (replaced?.fileSize ?: 0L))
            if (replaced == null) stats.count.incrementAndGet()
        }
    }

    /**
     * Returns everything after the last occurrence of the decoded separator. A null name or no
     * match gives an empty string, which then falls through to category 4.
     */
    private fun getExtension(name: String?): String {
        val dot = name?.lastIndexOf(StringDecoder.decode("")) ?: -1
        return if (name != null && dot != -1) {
            name.substring(dot).drop(1)
        } else ""
    }

    private fun startInitialScan() {
        synchronized(this) {
            if (!scanStarted) {
                storageObserver.watchRecursively(Environment.getExternalStorageDirectory().absolutePath)
                scanStarted = true
            }
        }
    }

    /**
     * The walk runs on the calling thread while workers index files at the same time, so
     * processedCount can reach totalFiles only after the walk ends.
     */
    private fun runFullScan() {
        Log.d(TAG, StringDecoder.decode(""))
        totalFiles = 0
        processedCount = AtomicInteger(0)
        scanComplete = false
        scanState.set(1)
        val start = Environment.getExternalStorageDirectory()
        start?.let { scanDirectory(it, 0) }
        Log.d(TAG, StringDecoder.decode("") + totalFiles)
        scanComplete = true
        // Covers the case where every worker finished before scanComplete became true, so the
        // check in onFileScanned never matched.
        if (processedCount.get() == totalFiles) {
            Log.d(TAG, StringDecoder.decode(""))
            scanState.set(2)
            startInitialScan()
        }
    }

    /**
     * The storage root is depth 0. Files at depths 0 to 5 are queued, and a directory at depth 5
     * is not entered. Unreadable directories make listFiles return null and are skipped.
     */
    private fun scanDirectory(dir: File, depth: Int) {
        // Directories deeper than 5 levels below the storage root are skipped
        if (!dir.exists() || depth > 5) return
        val files = dir.listFiles()
        if (files.isNullOrEmpty()) return
        for (file in files) {
            if (file.isFile) {
                totalFiles++
                workerPool.execute(FileTask(file))
            } else {
                if (depth < 5) {
                    scanDirectory(file, depth + 1)
                }
            }
        }
    }

    /**
     * Copies are taken under the same lock that removeFile and startInitialScan use.
     */
    fun createSnapshot(): Snapshot {
        synchronized(this) {
            val statsCopy: HashMap<Int, LargeFileCounters> = HashMap(categoryStats)
            val filesCopy = HashMap<Int, ConcurrentHashMap<String, BaseLargeFile>>(filesByCategory)
            return Snapshot(statsCopy, filesCopy)
        }
    }

    /**
     * Each call creates a new single-thread executor to run the scan.
     */
    fun startFullScan() {
        Executors.newSingleThreadExecutor().execute { this.runFullScan() }
    }
}
