/*
 * Permission check, deletion and size measuring for junk cleaning. delete passes the paths through
 * WhitelistFilter first, then reports the freed bytes for each path.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import java.io.File

// Deletes the junk the user picked, as far as the whitelist lets it through.
object FileDeleter {
    /**
     * Android 11 and later needs all-files access; earlier versions need the write storage
     * permission.
     */
    @JvmStatic
    fun hasPermission(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.isExternalStorageManager()
        else ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    // Deletes each path (a folder with all it holds); onDeleted gets the bytes each one freed.
    @JvmStatic
    fun delete(paths: List<String>?, onDeleted: (Long) -> Unit) {
        // A null list returns at once without calling onDeleted.
        WhitelistFilter.filterPaths(paths ?: return).forEach {
            val file = File(it)
            val size = sizeOf(file)
            file.deleteRecursively()
            // Measured again after deleting, so a partial delete reports only what went: a 10 MB
            // folder with 2 MB left gives 8 MB.
            onDeleted(size - sizeOf(file))
        }
    }

    /**
     * Sums the lengths of regular files under the path; folders add nothing themselves.
     */
    @JvmStatic
    fun sizeOf(file: File): Long = file.walk().filter { it.isFile }.sumOf { it.length() }
}
