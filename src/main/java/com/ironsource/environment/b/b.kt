package com.ironsource.environment.b

import com.ironsource.mediationsdk.r

import java.util.ArrayList

import org.json.JSONObject

class b {
    private val a = ArrayList(com.ironsource.environment.b.a().a)
    private val b = r()

    fun a(): JSONObject = b.a(a)
}
