/*
 * Declares the paired getter and setter a property delegate implements.
 */
package app.delegates

import kotlin.reflect.KProperty

interface ReadWriteProperty<T, V> {
    fun setValue(thisRef: T, property: KProperty<*>, value: V)

    fun getValue(thisRef: T, property: KProperty<*>): V
}
