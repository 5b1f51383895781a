package com.calteno.explore.app.notification

import com.calteno.explore.StringDecoder
import unnamed.AppPreferences

object NotificationSettings {
    private var currentKey = StringDecoder.decode("")

    fun isSceneEnabled(key: String): Boolean {
        return AppPreferences.getInstance().getBooleanOrDefault(key, true)
    }

    fun setSceneEnabled(
        key: String,
        enable: Boolean
    ) {
        AppPreferences.getInstance().setBoolean(key, enable)
    }
    fun getCurrentKey() = currentKey
}
