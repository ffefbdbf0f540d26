/*
 * Rounds half up to two decimals, then drops trailing zeros; 100.0 would strip to 1E+2, so
 * toPlainString is what prints "100".
 */
package com.evdanix.qbank.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** A score or rate as the pages show it: at most two decimals, no trailing zeros (85, 85.5, 85.25). */
object ScoreFormatter {
    @JvmStatic
    fun format(value: Double): String =
        BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}
