/*
 * Joins the first candidate word of every slot, in order, into one string.
 */
package com.evdanix.qbank.utils

import org.json.JSONObject

/**
 * The words of one dictation result of the speech recognizer: its JSON holds "ws", a list of
 * word slots, each with candidates "cw" whose first "w" is the word taken.
 */
object SpeechResultParser {
    @JvmStatic
    fun parse(json: String?): String {
        // Null or empty input, a missing ws list, or slots without candidates add nothing, so the
        // result may be empty but is never null.
        if (json.isNullOrEmpty()) return ""
        val text = StringBuilder()
        return try {
            val slots = JSONObject(json).optJSONArray("ws") ?: return ""
            for (i in 0 until slots.length()) {
                val candidates = slots.getJSONObject(i).optJSONArray("cw") ?: continue
                if (candidates.length() > 0) text.append(candidates.getJSONObject(0).optString("w"))
            }
            text.toString()
        } catch (e: Exception) {
            // A parse failure part way returns the words gathered before it.
            text.toString()
        }
    }
}
