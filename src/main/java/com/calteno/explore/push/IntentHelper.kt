/*
 * Copies deep-link information from an optional incoming intent onto a launch intent, which is
 * changed in place and returned. The data URI's path, with a decoded substring removed, is stored
 * under two extras, and a third extra gets a decoded constant.
 */
@file:JvmName("IntentHelper")

package com.calteno.explore.push

import android.content.Intent
import com.calteno.explore.StringDecoder
import unnamed.AppLogger

fun applyDeepLinkExtras(
    launch: Intent,
    dataIntent: Intent?
): Intent {
    if (dataIntent != null) {
        val data = dataIntent.data
        if (data != null) {
            // replace removes every occurrence, not only a leading one.
            val p = data.path?.replace(StringDecoder.decode(""), "")
            AppLogger.verboseWhenDebugFile(
                AppLogger.TAG,
                StringDecoder.decode("") + data + StringDecoder.decode("") + p
            )
            // With no data intent, URI, or path, the launch intent is returned without changes.
            if (p != null) {
                launch.putExtra(StringDecoder.decode(""), p)
                launch.putExtra(StringDecoder.decode(""), p)
                launch.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            }
        }
    }
    return launch
}
