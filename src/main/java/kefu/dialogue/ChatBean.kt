/*
 * Enterprise record whose equality and hash use only entNumber, so beans sharing that number match
 * in sets and maps whatever their other fields.
 */
package kefu.dialogue

import java.io.Serializable

data class ChatBean(
    val entId: Int,
    val entNumber: Int,
    val entName: String,// 企业名
    val upState: Int
) : Serializable {

    constructor(entNumber: Int): this(0, entNumber, "", 0)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ChatBean
        return entNumber == other.entNumber
    }

    override fun hashCode(): Int {
        return entNumber
    }
}
