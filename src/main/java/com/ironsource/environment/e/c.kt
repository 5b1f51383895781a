package com.ironsource.environment.e

import android.os.Handler
import android.os.Looper

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object c {
    @JvmStatic
    fun a(): ThreadPoolExecutor {
        return ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(), Runtime.getRuntime().availableProcessors(), Long.MAX_VALUE, TimeUnit.NANOSECONDS, LinkedBlockingQueue<Runnable>())
    }

    private val b = Handler(Looper.getMainLooper())
    private val c = com.ironsource.environment.e.b("background").apply {
        // setting a handler must only be done after the thread has started / set
        start()
        a()
    }

    @JvmStatic
    fun a(action: Runnable) {
        b.removeCallbacks(action)
    }


    @JvmStatic
    fun a(action: Runnable, delay: Long) {
        b.postDelayed(action, delay)
    }


    @JvmStatic
    fun b(action: Runnable, delay: Long) {
        c.a(action, delay)
    }


    fun b(action: Runnable) = a(action, 0)


    fun c(action: Runnable) = b(action, 0)
}
