/*
 * Keeps one battery receiver and one listener in a singleton. Each register call unregisters the
 * previous receiver, stores the new listener and registers a fresh receiver for two actions. On
 * the second action, the receiver works out a percentage and passes it to the stored listener.
 */
package com.calteno.explore.app.sp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.calteno.explore.StringDecoder

object BatManager {

    private var receiver:BatteryChangeReceiver? = null

    private var listener:BatteryLevelListener? = null

    fun register(context: Context?,listener: BatteryLevelListener){
        this.listener = listener
        // runCatching swallows the exception thrown when the old receiver is no longer registered
        // with this context.
        receiver?.let { runCatching { context?.unregisterReceiver(it) } }
        receiver = BatteryChangeReceiver()
        val filter = IntentFilter().apply {
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
        }
        // With a null context nothing is registered, but the listener is still replaced.
        context?.registerReceiver(receiver,filter)
    }

    interface BatteryLevelListener{
        fun onLevelChanged(power:Int)
    }

    class BatteryChangeReceiver:BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action){
                // This action is received but deliberately ignored.
                StringDecoder.decode("") -> {}
                else -> {
                    // Integer math truncates: first extra 45 and second 50 give 4500/50 = 90,
                    // while 1 and 3 give 33.
                    val power = intent.getIntExtra(StringDecoder.decode(""),
                        -1
                    )*100/ intent.getIntExtra(StringDecoder.decode(""),
                        -1
                    )
                    //通知listener电量已更改
                    listener?.onLevelChanged(power)
                }
            }
        }
    }
}
