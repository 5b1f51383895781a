/*
 * Keeps notification flags as booleans in Preferences keyed by scene key, with unset keys reading
 * as enabled; currentKey is the master switch's key.
 */
package com.calteno.explore.app.notification

import com.calteno.explore.StringDecoder
import unnamed.Preferences

object NotificationSettings {
    private var currentKey = StringDecoder.decode("")

    fun isSceneEnabled(key: String): Boolean {
        return Preferences.getInstance().getBooleanOrDefault(key, true)
    }

    fun setSceneEnabled(
        key: String,
        enable: Boolean
    ) {
        Preferences.getInstance().setBoolean(key, enable)
    }
    fun getCurrentKey() = currentKey
}
