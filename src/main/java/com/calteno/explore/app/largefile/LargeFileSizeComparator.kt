/*
 * Sorts files for the large-file adapter's child rows.
 */
package com.calteno.explore.app.largefile

import com.calteno.explore.data.largefile.base.BaseLargeFile

// Orders files by size, largest first
class LargeFileSizeComparator : Comparator<BaseLargeFile> {
    override fun compare(o1: BaseLargeFile?, o2: BaseLargeFile?): Int {
        // Comparing o2 to o1 reverses the order, and a null file counts as size 0.
        return (o2?.fileSize ?: 0L).compareTo(o1?.fileSize ?: 0L)
    }

}
