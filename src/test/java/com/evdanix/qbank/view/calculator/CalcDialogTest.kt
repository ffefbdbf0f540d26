/*
 * Shows the calculator dialog in a bare activity and reads its parts by position: the display is
 * the content root's first child, and the key grid is its second. press() clicks the button whose
 * text equals each character in turn, so every key label must be one character long. It returns
 * what the display reads afterwards.
 */
package com.evdanix.qbank.view.calculator

import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The answer page's calculator, shown and pressed as the more menu opens it. */
@RunWith(RobolectricTestRunner::class)
class CalcDialogTest {

    @Test
    fun worksLeftToRightAndRefusesDivisionByZero() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = CalcDialog()
        dialog.getDialogOptions().setCancelable(true)
        dialog.show(activity.supportFragmentManager, "calc_dialog")
        // Idling lets the dialog fragment create and attach its views before the lookup.
        ShadowLooper.idleMainLooper()
        val root = dialog.dialog!!.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val display = root.getChildAt(0) as TextView
        val keys = root.getChildAt(1) as GridLayout
        // first() throws if no key matches a character, so the strings below can only use labels
        // the grid has.
        fun press(all: String): String {
            for (key in all) {
                (0 until keys.childCount).map { keys.getChildAt(it) as Button }
                    .first { it.text.toString() == key.toString() }.performClick()
            }
            return display.text.toString()
        }

        // Evaluated left to right, 2+3 gives 5 and ×4 gives 20. Operator precedence would give 14.
        assertEquals("20", press("2+3×4="))
        // C clears the previous result first. Dividing 7 by 0 shows 错误 instead of a number.
        assertEquals("错误", press("C7÷0="))
        // 1.5×2 is shown as 3, with no decimal part.
        assertEquals("3", press("C1.5×2="))
    }
}
