/*
 * Describes one app's clearable cache entry, with its size, time and checked state.
 */
package com.calteno.explore.app.appspecialoptimize.bean

data class AppClearInfo(
    val packageName: String,
    val appName: String,
    val cachePath: String,
    val time: Long,
    val size: Long,
    val extra: String,

    var isChecked: Boolean    //是否勾选
)
