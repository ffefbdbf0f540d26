package kefu.dialogue

import java.io.Serializable

data class ChatInfo<T>(
    val type: Int,
    var runFirst: Boolean = true,
    val data: T
) : Serializable {

    /**
     * The data, read as a property (chatInfo.dada). A wrong type only fails where the result is
     * used.
     */
    val dada: T get() {
        return data as T
    }
}
