/*
 * Serializable holder for one sales contact, in which every text field may be null.
 */
package qbank.sales.contact

import java.io.Serializable

data class AcqLinkBean(
    val isDefault: Int,
    val salesChat: String?,
    val salesHeadImg: String?,
    val salesName: String?,
    val salesPhone: String?,
    val salesQRCode: String?
) : Serializable
