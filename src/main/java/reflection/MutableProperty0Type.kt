package reflection

/**
 * V is invariant because the setter consumes it and the getter produces it.
 */
interface MutableProperty0Type<V> : Property0Type<V>, KProperty<V> {
    /**
     * 获取 Setter 访问器
     */
    val setter: Setter<V>

    /**
     * Setter 访问器接口
     */
    interface Setter<in V> : UnitFunction<V>, Function1<V, Unit>
}
