package kefu.dialogue

import java.io.Serializable

// 所有的客服数据
data class CustomerServiceBean(
    val skuId: Int,
    val entId: Int,
    val entNumber: Int,
    val entName: String,// 名字
    val upState: Int,
    val scene: Scene,
    val chat: Chat,
    val personConfigs: List<PersonConfigs>?,
    val kefuLoginText: KefuLoginText
) : Serializable {
}
