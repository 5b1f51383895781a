@file:JvmName("b")

package com.ironsource.c

import com.ironsource.sdk.utils.SDKUtils

/**
 * Get ironSource SDK version
 *
 * @return SDK version
 */
fun a(): String {
    return SDKUtils.getSDKVersion()
}

/**
 * Get ironSource OMID lib version
 *
 * @return OMID lib version
 */
fun b(): String {
    return com.ironsource.sdk.e.a.a.a
}

fun c(): String {
    return "7"
}
