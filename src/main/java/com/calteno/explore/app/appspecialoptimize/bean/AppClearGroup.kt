/*
 * Holds one named group of AppClearInfo entries with their total size and UI state.
 */
package com.calteno.explore.app.appspecialoptimize.bean

data class AppClearGroup(
    val name: String,
    val totalSize: Long,
    val items: MutableList<AppClearInfo>,
    var isSelected: Boolean,
    var isExpanded: Boolean
)
