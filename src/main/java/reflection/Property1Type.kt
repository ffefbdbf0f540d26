package reflection

import kotlin.SinceKotlin

/**
 * Invoking it as a Function1 with a receiver T yields V. getDelegate needs the receiver because
 * each instance may hold its own delegate.
 */
interface Property1Type<T, out V> : KProperty<V>, Function1<T, V> {
    /**
     * 获取 Getter 访问器
     */
    val getter: Getter<T, V>

    /**
     * 获取委托字段（仅用于 Kotlin 1.1+）
     * @param receiver 属性的接收者对象
     * @return 委托对象（如果使用了委托）
     */
    @SinceKotlin("1.1")
    fun getDelegate(receiver: T): Any?

    /**
     * Getter 访问器接口
     */
    interface Getter<T, out V> : KProperty.Accessor<V>, Function1<T, V>
}
