/*
 * Property with no receiver that is callable as a Function0. Its getter is also a Function0, and
 * delegate is nullable.
 */
package reflection

import kotlin.SinceKotlin

interface Property0Type<out V> : KProperty<V>, Function0<V> {

    val getter: Getter<V>

    @SinceKotlin("1.1")
    val delegate: Any?

    interface Getter<out V> : KProperty.Accessor<V>, Function0<V>
}
