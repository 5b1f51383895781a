/*
 * Builds one unchecked, collapsed FileGroup per title from a snapshot. Each group's files are
 * wrapped as unselected FileItems, and categories are matched by index across every lookup.
 */
package com.calteno.explore.app.largefile.viewmodel

import com.calteno.explore.data.largefile.LargeFileManager
import com.calteno.explore.data.largefile.base.BaseLargeFile
import com.calteno.mobile.file.master.R
import java.util.ArrayList

object FileGroupFactory {
    /**
     * Position is the category index, so this list and iconResIds must keep the same length and
     * order.
     */
    private val titleResIds = listOf(
        R.string.k2,
        R.string.jy,
        R.string.ju,
        R.string.jx,
        R.string.jz
    )
    private val iconResIds = listOf(
        R.drawable.rn,
        R.drawable.rl,
        R.drawable.o3,
        R.drawable.rk,
        R.drawable.rm
    )

    fun createGroups(snapshot: LargeFileManager.Snapshot): List<FileGroup> {
        val groups = mutableListOf<FileGroup>()

        for (index in titleResIds.indices) {
            // A category missing from the map still yields a group, just an empty one, so the
            // result keeps one group per title.
            val fileList = snapshot.filesByCategory[index]?.values?.toList() ?: mutableListOf()
            val files = ArrayList<FileItem>().apply {
                fileList.forEach {
                    add(FileItem(false, it))
                }
            }

            val group = FileGroup(
                iconRes = iconResIds[index],
                titleRes = titleResIds[index],
                count = BaseLargeFile.DEFAULT_INDICES[index],
                data = snapshot,
                isChecked = false,
                isExpanded = false,
                files = files
            )
            groups.add(group)
        }

        return groups
    }
}
