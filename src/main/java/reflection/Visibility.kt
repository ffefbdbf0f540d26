/*
 * Four visibility levels, read through the nullable Callable.visibility.
 */
package reflection

import kotlin.SinceKotlin

@SinceKotlin("1.1")
enum class Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
