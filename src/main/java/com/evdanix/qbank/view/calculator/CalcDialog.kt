/*
 * A calculator dialog whose keys feed press, which keeps the number on screen in shown, the
 * running total in stored and the pending operator in operation. Each operator key applies the
 * pending one to the total, so work goes strictly left to right.
 */
package com.evdanix.qbank.view.calculator

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The answer page's calculator: digits, the four operations, = and C, worked left to right
 * (2 + 3 × 4 gives 20, as a pocket calculator does). Division by zero shows "错误".
 */
class CalcDialog : DialogFragment() {

    /** How the dialog behaves; set before show(). */
    class DialogOptions {
        var cancelable = true
            private set

        fun setCancelable(cancelable: Boolean): DialogOptions {
            this.cancelable = cancelable
            return this
        }
    }

    private val options = DialogOptions()
    private var shown = "0"
    private var stored: BigDecimal? = null
    private var operation: Char? = null
    /**
     * True when the next digit starts a new number: after an operator, =, C or an error.
     */
    private var fresh = true

    fun getDialogOptions() = options

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = options.cancelable
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val display = TextView(context)
        display.textSize = 28f
        display.gravity = Gravity.END
        display.text = shown
        root.addView(display)
        val grid = GridLayout(context)
        grid.columnCount = 4
        // Seventeen keys in four columns, so "." sits alone on a fifth row.
        for (key in listOf("7", "8", "9", "÷", "4", "5", "6", "×", "1", "2", "3", "-", "C", "0", "=", "+", ".")) {
            val button = Button(context)
            button.text = key
            button.setOnClickListener {
                press(key[0])
                display.text = shown
            }
            grid.addView(button)
        }
        root.addView(grid)
        return Dialog(context).apply { setContentView(root) }
    }

    private fun press(key: Char) {
        when (key) {
            in '0'..'9', '.' -> {
                // A dot starting a number gives "0.", and a second dot in one number is ignored.
                if (fresh) shown = if (key == '.') "0." else key.toString()
                else if (key != '.' || !shown.contains('.')) shown += key
                fresh = false
            }
            'C' -> { shown = "0"; stored = null; operation = null; fresh = true }
            else -> {
                // An operator pressed right after another replaces it: 2 + - 3 = gives -1.
                // Pressing = there reuses the shown number instead: 2 + = gives 4.
                if (fresh && operation != null && key != '=') { operation = key; return }
                // After an error the shown text is no number, so operators wait for a digit or C.
                val value = shown.toBigDecimalOrNull() ?: return
                val left = stored
                // Trace 2 + 3 × 4 =: + stores 2, × applies 2 + 3 and stores 5, = applies 5 × 4 and
                // shows 20.
                val result = if (left == null || operation == null) value else apply(left, operation!!, value)
                if (result == null) {
                    shown = "错误"; stored = null; operation = null; fresh = true
                    return
                }
                // Stripping zeros and printing plainly shows 6 ÷ 2 as 3 and 10 as 10, not 1E+1.
                shown = result.stripTrailingZeros().toPlainString()
                stored = if (key == '=') null else result
                operation = if (key == '=') null else key
                fresh = true
            }
        }
    }

    /**
     * Division keeps ten decimals, rounded half up, so 1 ÷ 3 shows 0.3333333333; a zero divisor
     * gives null.
     */
    private fun apply(left: BigDecimal, op: Char, right: BigDecimal): BigDecimal? = when (op) {
        '+' -> left.add(right)
        '-' -> left.subtract(right)
        '×' -> left.multiply(right)
        else -> if (right.signum() == 0) null else left.divide(right, 10, RoundingMode.HALF_UP)
    }
}
