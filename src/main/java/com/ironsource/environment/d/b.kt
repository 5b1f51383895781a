package com.ironsource.environment.d

import com.ironsource.mediationsdk.r

import java.util.ArrayList

import org.json.JSONObject

/**
 * Reads the global data for the init key list
 */
class b {
    private val a = ArrayList(com.ironsource.environment.d.a().a)
    private val b = r()

    fun a(): JSONObject = b.a(a)
}
