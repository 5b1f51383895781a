package com.ironsource.environment.a

import com.ironsource.mediationsdk.r

import java.util.ArrayList

import org.json.JSONObject

class b {
    private val a = ArrayList(com.ironsource.environment.a.a().a)
    private val b_3 = r()

    fun a(): JSONObject {
        val auctionData = b_3.a(a)

        // process metadata
        com.ironsource.environment.c.b.a(auctionData.optJSONObject("md"))?.let {
            auctionData.put("md", it)
        }

        return auctionData
    }
}
