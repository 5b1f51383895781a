/*
 * Watches a directory tree by giving each subdirectory, down to five levels, its own
 * SubdirObserver. Each one forwards its events with the full path to the outer onEvent, which
 * normalizes the event code and calls the single Listener. stopWatching stops the root observer
 * and all child observers and clears the list.
 */
package com.calteno.explore.data.largefile

import android.os.FileObserver
import android.util.Log
import com.calteno.explore.StringDecoder
import java.io.File
import java.util.Stack

internal class LargeFileWatcher(path: String, mask: Int) : FileObserver(path, mask) {

    private var listener: Listener? = null

    private val subdirObservers = ArrayList<SubdirObserver>()

    /**
     * FileObserver reports paths relative to the watched directory, so root and a separator are
     * prepended before forwarding.
     */
    inner class SubdirObserver(private val root: String, mask: Int) : FileObserver(root, mask) {
        override fun onEvent(event: Int, path: String?) {
            path?.let { this@LargeFileWatcher.onEvent(event, root + File.separator + it) }
        }
    }

    /**
     * Depth-first walk using an explicit stack. A directory popped at depth 5 still gets an
     * observer, but its children are not listed. At the end, startWatching is called on every
     * observer in the list, including those added by earlier calls.
     */
    fun watchRecursively(path: String) {
        try {
            synchronized (this) {
                val dirsToWatch = Stack<DirEntry>()

                dirsToWatch.push(DirEntry(path, 0))
                while (!dirsToWatch.isEmpty()) {
                    val dirPair = dirsToWatch.pop()

                    subdirObservers.add(SubdirObserver(dirPair.path, ALL_EVENTS))

                    // Descend at most 5 directory levels below the root
                    if (dirPair.depth < 5) {
                        val files = File(dirPair.path).listFiles()

                        if (files != null)
                            for (file in files) {
                                try {
                                    // Directories with either of the two decoded names are not
                                    // descended into.
                                    if (file.isDirectory
                                        && file.getName() != StringDecoder.decode("")
                                        && file.getName() != StringDecoder.decode("")
                                    ) dirsToWatch.push(
                                        DirEntry(
                                            file.path,
                                            dirPair.depth + 1
                                        )
                                    )
                                } catch (ex: SecurityException) {
                                    ex.printStackTrace()
                                }
                            }
                    }
                }

                subdirObservers.forEach(FileObserver::startWatching)
            }
        } catch (ex: Exception) {
            // Any failure during the walk is logged, and observers already added stay in the list
            // without being started.
            Log.e(TAG, ex.localizedMessage)
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun stopWatching() {
        super.stopWatching()
        synchronized (this) {
            subdirObservers.forEach(FileObserver::stopWatching)
            subdirObservers.clear()
        }
    }

    /**
     * Bits outside ALL_EVENTS are cleared so the event can be compared directly with the plain
     * event codes below.
     */
    override fun onEvent(event: Int, path: String?) {
        var event = event and ALL_EVENTS

        if (path == null) {
            return
        }

        val file = File(path)
        // If the path exists again by the time DELETE arrives, the event is treated as CREATE, so
        // the file is indexed instead of removed.
        if (file.exists() && event == DELETE)
            event = CREATE
        when (event) {
            MOVED_FROM -> listener?.onMovedFrom(path)
            MOVED_TO -> listener?.onMovedTo(path)
            CREATE -> listener?.onCreated(path)
            DELETE, DELETE_SELF -> listener?.onRemoved(path)
            MOVE_SELF -> if (path.length > 0) {
                listener?.onRemoved(path)
            }
        }
    }

    interface Listener {
        fun onCreated(path: String)
        fun onMovedFrom(path: String)
        fun onMovedTo(path: String)
        fun onRemoved(path: String)
    }

    /**
     * A directory path paired with its depth below the root passed to watchRecursively.
     */
    class DirEntry(val path: String, val depth: Int)

    companion object {
        private val TAG = LargeFileWatcher::class.java.simpleName
    }
}
