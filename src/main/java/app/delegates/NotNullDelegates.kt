/*
 * Gives access to a delegate that throws if read before being set.
 */
package app.delegates

object NotNullDelegates {
    fun <T : Any> notNull(): ReadWriteProperty<Any?, T> = NotNullVar()
}
