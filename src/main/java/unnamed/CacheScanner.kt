/*
 * Walks external storage for directories whose names are in JunkCategories.IconMap.names() or
 * start with a decoded prefix, and records each non-empty match as a preselected FileItem in the
 * shared group(). startScan begins at depth 0 and, after the walk returns, hands the filled group
 * to CleanDataRepository.listCallback if one is set.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Environment
import com.android.optimize.R
import com.calteno.explore.StringDecoder
import java.io.File

class CacheScanner(context: Context) : BaseScanner(context) {

    /**
     * A call returns once depth passes maxDepth(), and recursion stops at maxDepth(), so with
     * maxDepth() of 2 the directories listed at depth 2 are still matched but not entered. An
     * exception ends only the current level's listing, because each recursive call has its own
     * try.
     */
    private fun scanDirectory(rootFile: File?, depth: Int) {
        try {
            if (rootFile == null || !rootFile.exists() || depth > maxDepth()) return
            rootFile.listFiles()?.forEach { child ->
                if (child.isDirectory) {
                    val name = child.name
                    val prefix = StringDecoder.decode("")
                    if (JunkCategories.IconMap.names().contains(name) ||
                        prefix.isNotEmpty() && name.startsWith(prefix)) {
                        val size = measureSize(child.absolutePath)
                        // Empty directories are skipped.
                        if (size > 0L) {
                            val entry = FileItem().apply {
                                this.size = size
                                this.name = child.name
                                this.path = child.absolutePath
                                this.isSelected = true
                                this.icon = getIcon()
                            }
                            group().size += size
                            group().children?.add(entry)
                            // Reports each matched path as progress while the walk goes on.
                            CleanDataRepository.textCallback?.invoke(child.path)
                        }
                    }
                    if (depth < maxDepth()) {
                        scanDirectory(child, depth + 1)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    fun getIcon(): Drawable? = context?.resources?.getDrawable(R.drawable.cl_ad_junk)

    fun startScan() {
        val rootDir = Environment.getExternalStorageDirectory()
        if (rootDir != null) {
            scanDirectory(rootDir, 0)
        }
        CleanDataRepository.listCallback?.let { reportGroup(it, group()) }
    }

    override fun getTitle(): String = JunkCategories.IconMap.title()
}
