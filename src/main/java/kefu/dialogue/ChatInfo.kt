package kefu.dialogue

import java.io.Serializable

data class ChatInfo<T>(
    val type: Int,
    var runFirst: Boolean = true,
    val data: T
) : Serializable {

    /**
     * Unchecked cast where this T shadows the class T. A wrong type only fails where the result is
     * used.
     */
    fun <T> getDada(): T {
        return data as T
    }
}
