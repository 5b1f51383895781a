package unnamed

data class JunkGroup(
    var name: String = "",
    var selected: Boolean = true,
    var size: Long = 0L,
    val children: MutableList<FileItem>? = ArrayList(),
    var expanded: Boolean = false
)
