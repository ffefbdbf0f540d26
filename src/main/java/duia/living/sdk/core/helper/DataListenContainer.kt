/*
 * Stores one value and synchronously calls every listener with it on each assignment, even when
 * the value is unchanged.
 */
package duia.living.sdk.core.helper

class DataListenContainer<T> {
    var value: T? = null
        set(value) {
            field = value
            blocks.forEach { it.invoke(value) }
        }
    private val blocks = arrayListOf<(t: T?) -> Unit>()

    fun addListener(block: (t: T?) -> Unit) {
        // Duplicates are checked by equality, so the same lambda instance is stored only once.
        if (!blocks.contains(block)) {
            blocks.add(block)
        }
    }
}
