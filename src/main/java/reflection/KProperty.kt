/*
 * A Callable property with lateinit and const flags. Accessor is the FunctionLike base that
 * getters extend.
 */
package reflection

interface KProperty<out V> : Callable<V> {

    interface Accessor<out V> : FunctionLike<V>

    val isLateinit: Boolean

    val isConst: Boolean
}
