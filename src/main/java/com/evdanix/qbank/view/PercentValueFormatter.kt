/*
 * Passes the value through ScoreFormatter: 85.1f widens to 85.0999..., rounds to 85.10 and prints
 * "85.1%".
 */
package com.evdanix.qbank.view

import com.github.mikephil.charting.formatter.ValueFormatter
import com.evdanix.qbank.utils.ScoreFormatter

/** A chart point's rate as a percent label ("85%", "85.5%"). */
class PercentValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = ScoreFormatter.format(value.toDouble()) + "%"
}
