/*
 * Adds one throwable to another's suppressed list through a Throwable method found by reflection,
 * and creates the default suppression sink; subclasses may override both.
 */
package throwable

import java.lang.reflect.Method
import kotlin.jvm.JvmField
import suppression.DefaultSuppressionSink
import suppression.SuppressionSink

open class SuppressionHelper {
    open fun suppress(cause: Throwable, exception: Throwable) {
        // When no addSuppressed overload with a single Throwable parameter exists, the field is
        // null and the call does nothing.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createSink(): SuppressionSink = DefaultSuppressionSink()

    // Resolved reflectively; null when Throwable has no such method
    private object ThrowableMethods {
        @JvmField
        val addSuppressedMethod: Method?
        @JvmField
        val getSuppressedMethod: Method?

        init {
            // The lookup runs once, when the nested object is first used by suppress.
            val throwableMethods = Throwable::class.java.methods
            addSuppressedMethod = throwableMethods.firstOrNull {
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }
            getSuppressedMethod = throwableMethods.firstOrNull {
                it.name == "getSuppressed"
            }
        }
    }
}
