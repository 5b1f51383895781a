/*
 * Pairs a large file with its mutable selection flag for list display.
 */
package com.calteno.explore.app.largefile.viewmodel

import com.calteno.explore.data.largefile.base.BaseLargeFile

data class FileItem(
    var isSelected: Boolean,
    val file: BaseLargeFile
)
