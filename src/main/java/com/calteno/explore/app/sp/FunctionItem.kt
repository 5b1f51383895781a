/*
 * A Gson-mapped pair of a function name and a done flag, compared and hashed by both values.
 */
package com.calteno.explore.app.sp

import com.calteno.explore.StringDecoder
import com.google.gson.annotations.SerializedName

data class FunctionItem(
    @SerializedName("function_name") var functionName: String,
    @SerializedName("function_done") var functionDone: Boolean
) {
    /**
     * 不比较标识，而比较数据。
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FunctionItem) return false
        if (functionName != other.functionName) return false
        if (functionDone != other.functionDone) return false
        return true
    }

    override fun hashCode(): Int {
        var result = functionName.hashCode()
        // The name's hash times 31, plus 1 or 0 for the flag, so items that are equal by both
        // fields get equal hashes.
        result = 31 * result + if (functionDone) 1 else 0
        return result
    }

    override fun toString(): String {
        return StringDecoder.decode("") + functionName + StringDecoder.decode("") + functionDone + ")"
    }
}
