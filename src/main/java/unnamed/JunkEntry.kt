/*
 * Immutable pairing of a name and an enabled flag with its JunkGroup.
 */
package unnamed

data class JunkEntry(
    val name: String,
    val isEnabled: Boolean,
    val group: JunkGroup
)
