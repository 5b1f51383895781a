/*
 * Holds one app entry's display name, package name and risk text, with value equality over all
 * three fields. That equality is what lets the adapter's removeApp find and remove an entry, so
 * two separately built items with identical fields count as the same app.
 */
package com.calteno.explore.app.security.bean

import com.calteno.explore.StringDecoder

class SecurityAppItem(val name: String,
                             val packageName: String,
                             val risk: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is SecurityAppItem) {
            return false
        }

        if (name != other.name) {
            return false
        }

        if (packageName != other.packageName) {
            return false
        }

        if (risk != other.risk) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // The hash mixes the same three fields that equals compares, in order with multiplier 31,
        // so equal items always hash alike.
        result = 31 * result + packageName.hashCode()
        result = 31 * result + risk.hashCode()
        return result
    }

    override fun toString(): String {
        return StringDecoder.decode("") + name +
                StringDecoder.decode("") + packageName +
                StringDecoder.decode("") + risk +
                ")"
    }
}
