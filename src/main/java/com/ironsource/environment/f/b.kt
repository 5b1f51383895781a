package com.ironsource.environment.f

import com.ironsource.mediationsdk.r

import org.json.JSONObject

/**
 * Reads the global data for the [a_10] token key list
 */
class b {
    @JvmField
    val a_10: Array<String> = a.a()
    private val b_3 = r()

    fun a(): JSONObject {
        return a(r.a(a_10))
    }

    companion object {
        @JvmStatic
        fun a(json: JSONObject): JSONObject {
            // replace the metadata with its processed form
            com.ironsource.environment.c.b.a(json.optJSONObject("md"))
                ?.let { metadata -> json.put("md", metadata) }
            return json
        }
    }
}
