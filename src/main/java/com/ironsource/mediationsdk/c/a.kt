package com.ironsource.mediationsdk.c

import com.ironsource.mediationsdk.logger.IronLog

object a {
    /**
     * Returns [first] if it's not null. Otherwise, returns [second].
     */
    @JvmStatic
    fun <T> a(first: T?, second: T?): T? {
        if (first != null) return first

        return second
    }

    /**
     * Checks whether the given object is null.
     *
     * @param object the object on which to check nullability
     * @param errorMessage error message to use in case of a null object
     * @return true if the object is not null, false otherwise
     */
    @JvmStatic
    fun a(`object`: Any?, errorMessage: String): Boolean {
        return if (`object` == null) {
            IronLog.API.error(errorMessage)
            false
        } else {
            true
        }
    }
}
