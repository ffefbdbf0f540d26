/*
 * Backs a non-null property with a nullable field. setValue stores the value, and getValue throws
 * IllegalStateException naming the property until the first set.
 */
package app.delegates

import kotlin.reflect.KProperty

internal class NotNullVar<T : Any> : ReadWriteProperty<Any?, T> {
    private var value: T? = null

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")
    }
}
