/*
 * Gives Java callers a static clear() through @JvmStatic; its body is empty, so calling it has no
 * effect.
 */
package app.customerservice

/**
 * What the chat screen leaves behind when it closes (CustomerServiceActivity clears it in onDestroy). The
 * presenter keeps its dialogue state itself, so nothing is held here between screens.
 */
object CustomerServiceCache {
    @JvmStatic
    fun clear() {
    }
}
