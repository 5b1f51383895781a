/*
 * Lets the base storage-result handling run first, then always runs the wrapped callback, whatever
 * the outcome.
 */
package com.calteno.explore.utils

import unnamed.VoidCallback

class RequestResultCallback(
    private val callback: VoidCallback
) : StoragePermissionHelper.ResultCallback() {
    override fun onResult(activated: Boolean) {
        super.onResult(activated)
        callback.execute()
    }
}
