/*
 * Closes a nullable Closeable; when a cause is given, a failure while closing is attached to it as
 * suppressed rather than thrown.
 */
package closeable

import java.io.Closeable
import exceptions.ThrowableHelper

@PublishedApi
@SinceKotlin("1.1")
internal fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> {}
    // With no cause, any exception from close propagates to the caller.
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            ThrowableHelper.addSuppressed(cause, closeException)
        }
}
