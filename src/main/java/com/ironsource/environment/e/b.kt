package com.ironsource.environment.e

import android.os.Handler
import android.os.HandlerThread

class b(
    name: String
) : HandlerThread(name) {

    /**
     * Handler is private so that the user can post only through the thread
     */
    private var a: Handler? = null

    fun a() {
        a = Handler(looper)
    }

    fun a(task: Runnable, delay: Long) {
        a?.postDelayed(task, delay)
    }
}
