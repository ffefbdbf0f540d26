/*
 * Serializable per-chat configuration holding raw options text and an optional list of reply
 * messages.
 */
package kefu.dialogue

import java.io.Serializable

data class PersonConfigs(
    val buttonSideMsg: String,
    val buttonSideReplyMsgs: List<String>,
    val chatId: Int,
    val showType: Int,
    val type: Int,
    val optionsValue: String,
    val replyMsgs: List<ReplyMsgs>?
):Serializable
