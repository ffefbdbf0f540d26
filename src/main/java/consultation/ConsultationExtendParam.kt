/*
 * Serializable holder of a consultation type, a chat id and comma-joined option ids.
 */
package consultation

import java.io.Serializable

data class ConsultationExtendParam(
        val cType: Int = 0,
        val chatId: String = "",
        val optionIds: String = ""
) : Serializable
