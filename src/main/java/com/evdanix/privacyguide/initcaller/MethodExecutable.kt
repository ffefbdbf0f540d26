/*
 * Adapts one reflected method on a target object into an init task. Priority and async flags come
 * from its InitMethod annotation and default to 0 and false when the annotation is absent.
 */
package com.evdanix.privacyguide.initcaller

import com.evdanix.privacyguide.annotation.InitMethod
import java.lang.reflect.Method

internal class MethodExecutable(
    private val method: Method,
    private val target: Any,
    private val configAnnotation: InitMethod? = null
) : InitTask, PriorityInitTask, AsyncAware {
    override val priority: () -> Int
        get() = { configAnnotation?.priority ?: 0 }

    override fun execute() {
        method.invoke(target)
    }

    override val name: () -> String
        get() = { method.name }

    override val isAsync: () -> Boolean
        get() = { configAnnotation?.isAsync ?: false }
}
