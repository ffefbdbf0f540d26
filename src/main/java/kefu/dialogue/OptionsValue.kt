/*
 * Serializable record that Options.option fills by parsing the options JSON string.
 */
package kefu.dialogue

import java.io.Serializable

data class OptionsValue (
    val title: String,
    val userMsg: String,
    val img: String,
    val href: String,
    val csMsg: String,
    val salerInfoMsg: String
): Serializable
