/*
 * Handles the stop event of the scanning remind dialog. If a remote feature flag is on, it first
 * preloads for the activity, and then it finishes the activity unless it is already destroyed.
 */
package com.calteno.explore.utils

import androidx.fragment.app.FragmentActivity
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.largefile.ScanningRemindDialog
import unnamed.AdPreloader
import unnamed.RemoteConfig

class RemindDialogStopListener(private val activity: FragmentActivity) :
    ScanningRemindDialog.ScanningRemindListener {

    override fun stop() {
        if (RemoteConfig.isFeatureEnabled(StringDecoder.decode(""))) {
            AdPreloader.preloadFor(activity, StringDecoder.decode(""))
        }
        if (!ActivityStateUtils.isDestroyed(activity)) {
            activity.finish()
        }
    }
}
