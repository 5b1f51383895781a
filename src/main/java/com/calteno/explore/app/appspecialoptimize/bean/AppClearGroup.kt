package com.calteno.explore.app.appspecialoptimize.bean

data class AppClearGroup(
    val name: String,
    val totalSize: Long,
    val items: MutableList<AppClearInfo>,
    var selected: Boolean,
    var expanded: Boolean
)
