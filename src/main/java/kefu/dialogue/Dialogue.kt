/*
 * Serializable record of a dialogue with nullable reply-message and option lists.
 */
package kefu.dialogue

import java.io.Serializable

data class Dialogue (
    val id: Int,
    val diaType: Int,
    val showType: Int,
    val wheelNum: Any?,
    val replyMsgs: List<ReplyMsgs>?,
    val options: List<Options>?
):Serializable
