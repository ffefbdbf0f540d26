/*
 * Serializable wrapper pairing a type code with data; runFirst defaults to true and stays mutable.
 */
package kefu.dialogue

import java.io.Serializable

data class ChatInfo<T>(
    val type: Int,
    var runFirst: Boolean = true,
    val data: T
) : Serializable
