/*
 * Runs a junk scan by launching six cleaner and scanner tasks in parallel, collecting the
 * JunkGroup results reported through listCallback and passing each on to the caller as a
 * JunkEntry. startScan resets state, then doScan installs the callbacks and starts the tasks. The
 * wrapper built by createItemListener counts reports and flags the entry completed once the count
 * reaches the category total. A call made while a scan is running replays the groups collected so
 * far instead of launching again.
 */
package unnamed

import android.content.Context
import com.calteno.explore.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CleanDataRepository {

    /**
     * Number of groups reported since the last reset; each report takes the value before
     * incrementing.
     */
    private var scanCount = 0

    /**
     * Set when the tasks launch and cleared by the final report; it keeps reset from wiping state
     * and doScan from launching a second time.
     */
    private var scanning = false

    var listCallback: ((JunkGroup) -> Unit)? = null
    var textCallback: ((String) -> Unit)? = null

    private var items = mutableListOf<JunkGroup>()

    fun getItems(): MutableList<JunkGroup> {
        return items
    }

    private fun reset() {
        if (!scanning) {
            scanCount = 0
            items = mutableListOf()
            listCallback = null
            textCallback = null
        }
    }

    // Each finished group bumps the counter; the scan is complete once every category has reported.
    @Synchronized
    private fun createItemListener(callback: (JunkEntry) -> Unit): (JunkGroup) -> Unit {
        return {
            synchronized(callback) {
                val i = scanCount++
                val completed: Boolean = i >= (JunkCategories.IconMap.categories.size - 1)
                var append = ""
                append += StringDecoder.decode("")
                append += completed
                append += StringDecoder.decode("")
                append += it.name
                append += "  "
                append += it.size
                AppLogger.log(
                    StringDecoder.decode(""),
                    append
                )
                scanning = !completed
                val item = JunkEntry(it.name, completed, it)
                
                // Taking the object lock keeps appends to items from interleaving with the replay
                // loop in doScan.
                synchronized(CleanDataRepository) {
                    items.add(it)
                    callback(item)
                }
            }
        }
    }

    private suspend fun doScan(
        context: Context,
        onText: (String) -> Unit, onEntry: (JunkEntry) -> Unit
    ) {
        withContext(Dispatchers.Default) {
            listCallback = createItemListener(onEntry)
            textCallback = onText

            if (!scanning) {
                scanning = true

                AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""))
                launch { AdCleaner(context).clean() }
                launch { CacheCleaner(context).clean() }
                launch { TempCleaner(context).clean() }
                launch { CacheScanner(context).startScan() }
                launch { ApkCleaner(context).clean() }
                launch { ThumbCleaner(context).clean() }

            } else {
                AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""))
                synchronized(CleanDataRepository) { items.forEach {
                    // Replayed entries are flagged completed only when items already holds at
                    // least one group per category.
                    if (items.size >= JunkCategories.IconMap.categories.size) {
                        scanning = true
                        onEntry(JunkEntry(it.name, true, it))
                    } else {
                        onEntry(JunkEntry(it.name, false, it))
                    }
                } }
            }
        }
    }

    @JvmStatic
    fun startScan(
        context: Context,
        onFilePath: (String) -> Unit,
        onItemState: (JunkEntry) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // Runs inside the coroutine, before doScan installs fresh callbacks.
            reset()
            doScan(context, onFilePath, onItemState)
        }
    }

    suspend fun getListData(): List<JunkGroup> {
        return withContext(Dispatchers.IO) {
            val data = mutableListOf<JunkGroup>()
            try {
                items.forEach {
                    // Groups with zero size are left out; if iteration throws, whatever was
                    // gathered so far is returned.
                    if (it.size > 0) {
                        data.add(it)
                    }
                }
            } catch (e: Exception) {
            }
            return@withContext data
        }
    }

}
