package kefu.dialogue

import java.io.Serializable

// 技能组
data class Chat(
    val id: Int,
    val chatName: String,// 名称
    val teacherImg: String,// 头像
    val robotName: String,
    val manualswitch: Int? = null,
    val upState: Int,
    val dialogue: Dialogue
) : Serializable {
}
