/*
 * Logs the action of each broadcast it receives, prefixed with a decoded string, and does nothing
 * else.
 */
package com.calteno.explore.app.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.calteno.explore.StringDecoder

class SFMReceiver : BroadcastReceiver() {
    companion object{
        private val TAG = SFMReceiver::class.java.simpleName
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG,"${StringDecoder.decode("")}${intent.action}")
    }
}
