/*
 * Compares answer lists by concatenating each, so order counts but element boundaries don't: [A,
 * B] matches [AB] but not [B, A].
 */
package com.evdanix.qbank.utils

object AnswerMatcher {
    fun isSameAnswer(answers: List<String>, useranswers: List<String>): Boolean {
        val builder = StringBuilder()
        for (answer in answers){
            builder.append(answer)
        }
        val builder2 = StringBuilder()
        for (answer in useranswers){
            builder2.append(answer)
        }
        return builder.toString() == builder2.toString()
    }
}
