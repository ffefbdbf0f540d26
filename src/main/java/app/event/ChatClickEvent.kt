package app.event

import kefu.dialogue.Dialogue

/**
 * 客服对话里的一次点击：所在对话、用户发出的文字、选项id(-1 回复，-2 下一段)，
 * refreshType 为1时整个列表重绘。
 */
data class ChatClickEvent @JvmOverloads constructor(
    val chatInfo: Dialogue,
    val text: String?,
    val optionId: Int,
    val refreshType: Int = 0
)
