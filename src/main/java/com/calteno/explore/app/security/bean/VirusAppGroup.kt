/*
 * Groups app entries under an integer level, with severity as a read-only alias for it. Equality
 * and hashing cover the level and the nullable apps list, and the lists are compared element by
 * element through SecurityAppItem equality.
 */
package com.calteno.explore.app.security.bean

import com.calteno.explore.StringDecoder

class VirusAppGroup(val level: Int,
                           val apps: List<SecurityAppItem>?) {
    val severity: Int get() = level

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is VirusAppGroup) {
            return false
        }

        if (level != other.level) {
            return false
        }

        if (apps != other.apps) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = level
        // A null list hashes to 0 while an empty list hashes to 1, and equals also treats the two
        // as different.
        result = 31 * result + (apps?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return StringDecoder.decode("") + level +
                StringDecoder.decode("") + apps +
                ")"
    }
}
