/*
 * Serializable record pairing a chat id with two lists of strings.
 */
package kefu.dialogue

import java.io.Serializable

data class KefuLoginText(
    val chatId: Int,
    val beforeLogIn: List<String>,
    val afterLogIn: List<String>
):Serializable
