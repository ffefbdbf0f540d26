package reflection

/**
 * The Setter is a Function2: it takes the receiver first, then the value, and returns Unit.
 */
interface MutableProperty1Type<T, V> : Property1Type<T, V>, KProperty<V> {
    /**
     * 获取 Setter 访问器
     */
    val setter: Setter<T, V>

    /**
     * Setter 访问器接口
     */
    interface Setter<in T, in V> : UnitFunction<V>, Function2<T, V, Unit>
}
