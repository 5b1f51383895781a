package com.ixvevik.android.activity

import android.os.CountDownTimer
import android.widget.TextView

import com.calteno.explore.StringDecoder

class AndroidNotifyCountDownTimer(
    private val view: TextView,
    private val text: CharSequence,
    private val activity: AndroidNotifyRemindActivity,
    millisInFuture: Long
): CountDownTimer(millisInFuture, 1000L) {

    override fun onFinish() {
        activity.goFunction()
    }

    override fun onTick(millisUntilFinished: Long) {
        ((millisUntilFinished / 1000) % 60).toString().let { minuteStr ->
            view.text = "$text${StringDecoder.decode("VEc=")}$minuteStr)"
        }
    }
}
