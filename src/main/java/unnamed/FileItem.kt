/*
 * Mutable junk entry filled in by a scanner; selected by default.
 */
package unnamed

import android.graphics.drawable.Drawable

// A file or folder that a scanner found as junk; picked for deletion unless the user unticks it.
class FileItem {
    var size: Long = 0
    var name: String? = null
    var path: String? = null
    var icon: Drawable? = null
    var isSelected = true
}
