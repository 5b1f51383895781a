/*
 * Template for junk scanners: a subclass names its group and overrides isJunk, and clean walks
 * shared storage, adds each match to the group and reports it. The group is created on first use
 * and shared by every step, so sizes and children accumulate across calls. Progress goes to
 * CleanDataRepository's text callback per item, and the finished group goes to its list callback.
 */
package unnamed

import android.content.Context
import android.os.Environment
import java.io.File

// A junk scanner: walks the shared storage, gathers its kind of junk into one group titled getTitle(),
// and reports the group to CleanDataRepository when done.
abstract class BaseScanner(val context: Context?) {
    /**
     * Lazy, so getTitle is not called while a subclass is still being constructed.
     */
    private val group by lazy { JunkGroup(getTitle()) }

    abstract fun getTitle(): String

    fun group(): JunkGroup = group

    // how many folder levels below the storage root are looked into
    fun maxDepth(): Int = 2

    fun measureSize(path: String): Long = FileDeleter.sizeOf(File(path))

    fun reportGroup(callback: (JunkGroup) -> Unit, group: JunkGroup) = callback(group)

    // whether this file or folder is junk of this scanner's kind
    protected open fun isJunk(file: File): Boolean = false

    open fun clean() {
        collect(Environment.getExternalStorageDirectory(), 0)
        report()
    }

    protected fun report() {
        CleanDataRepository.listCallback?.let { reportGroup(it, group()) }
    }

    private fun collect(dir: File, depth: Int) {
        dir.listFiles()?.forEach {
            if (isJunk(it)) {
                add(it, it.name)
            } else if (it.isDirectory && depth < maxDepth()) {
                collect(it, depth + 1)
            }
        }
    }

    protected fun add(file: File, name: String) {
        val size = measureSize(file.absolutePath)
        // Empty or missing items are skipped.
        if (size <= 0L) return
        group().children?.add(FileItem().also { it.size = size; it.name = name; it.path = file.absolutePath })
        group().size += size
        CleanDataRepository.textCallback?.invoke(file.path)
    }
}
