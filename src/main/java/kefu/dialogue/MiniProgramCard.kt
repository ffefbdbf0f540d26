package kefu.dialogue

import java.io.Serializable

/** A card in the chat that opens the customer-service mini-program at path. */
data class MiniProgramCard(
    val title: String,
    val path: String,
    val miniProgramId: String
) : Serializable
