/*
 * Property delegate that stores one value and lets subclasses veto a write in beforeChange and
 * react to it in afterChange. setValue reads the old value first, so both hooks see the values
 * before and after the write. A false from beforeChange leaves the stored value unchanged and
 * skips afterChange.
 */
package unnamed

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class ObservableProperty<V>(private var value: V) : ReadWriteProperty<Any?, V> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): V = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        if (!beforeChange(property, oldValue, value)) return
        this.value = value
        afterChange(property, oldValue, value)
    }

    protected open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean {
        return true
    }

    protected abstract fun afterChange(property: KProperty<*>, oldValue: V, newValue: V)
}
