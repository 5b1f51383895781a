/*
 * Holds an unchangeable label and value pair, compared by content so two pairs with the same text
 * are equal.
 */
package unnamed

import com.calteno.explore.StringDecoder

class LabelValue(
    val label: String,
    val value: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LabelValue) return false

        if (label != other.label) return false
        return value == other.value
    }

    /**
     * Combines the label and then the value with the factor 31, so pairs that are equal hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = label.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "${StringDecoder.decode("")}$label${StringDecoder.decode("")}$value)"
    }
}
