/*
 * Mutable category totals; each instance gets its own new children list.
 */
package unnamed

data class JunkGroup(
    var name: String = "",
    var isSelected: Boolean = true,
    var size: Long = 0L,
    val children: MutableList<FileItem>? = ArrayList(),
    var isExpanded: Boolean = false
)
