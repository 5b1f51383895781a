/*
 * One category of large files for display: resource ids, count, source snapshot, mutable check and
 * expand flags, and items.
 */
package com.calteno.explore.app.largefile.viewmodel

import com.calteno.explore.data.largefile.LargeFileManager

data class FileGroup(
    val iconRes: Int,
    val titleRes: Int,
    val count: Int,
    val data: LargeFileManager.Snapshot?,
    var isChecked: Boolean,
    var isExpanded: Boolean,
    val files: ArrayList<FileItem>
)
