package com.ironsource.environment.e

import android.os.Handler
import android.os.Looper

object a {
    private val b = Handler(Looper.getMainLooper())
    private val c = com.ironsource.environment.e.b("isadplayer-background").apply {
        // setting a handler must only be done after the thread has started / set
        start()
        a()
    }

    private val d = com.ironsource.environment.e.b("isadplayer-publisher-callbacks").apply {
        start()
        a()
    }

    @JvmStatic
    fun a(): Looper? = c.looper

    fun a(action: Runnable) {
        b.postDelayed(action, 0)
    }

    fun b(action: Runnable) {
        c.a(action, 0)
    }

    fun c(action: Runnable) {
        d.a(action, 0)
    }
}
