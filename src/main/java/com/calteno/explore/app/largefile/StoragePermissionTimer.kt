/*
 * Drives StoragePermissionDialog's countdown in one-second steps, appending the whole seconds
 * remaining to the cancel label on each tick. When it finishes, ConfigManager.getBooleanOrTrue
 * chooses between notifying the listener and dismissing, or enabling the button through doWith.
 * Both callbacks do nothing once the dialog's activity is invalid.
 */
package com.calteno.explore.app.largefile

import android.os.CountDownTimer
import android.widget.TextView
import com.calteno.explore.R.id
import com.calteno.explore.utils.ActivityStateUtils
import com.calteno.mobile.file.master.R
import unnamed.ConfigManager

class StoragePermissionTimer(millisInFuture: Long, private val dialog: StoragePermissionDialog) : CountDownTimer(millisInFuture, 1000L) {
    override fun onFinish() {
        if (!ActivityStateUtils.isActivityInvalid(dialog.activity)) {
            val that = dialog
            if (ConfigManager.getBooleanOrTrue()) {
                //取消
                that.storagePermissionListener?.cancel()
                that.dismissAllowingStateLoss()
            } else {
                that.doWith()
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        if (!ActivityStateUtils.isActivityInvalid(dialog.activity)) {
            val that = dialog
            // Integer division truncates, so for example 2999 ms shows 2.
            that.view!!.findViewById<TextView>(id.tvCancel).text = "${that.getString(R.string.p4)}(${millisUntilFinished / 1000})"
        }
    }


}
