/*
 * Serializable reply message carrying an id, text, sort number and integer isCsMsg.
 */
package kefu.dialogue

import java.io.Serializable

data class ReplyMsgs (
    val id: Int,
    val replyMsg: String,
    val sortNum: Int,
    val isCsMsg: Int
):Serializable
