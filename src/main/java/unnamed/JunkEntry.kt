package unnamed

data class JunkEntry(
    val name: String,
    val enabled: Boolean,
    val group: JunkGroup
)
