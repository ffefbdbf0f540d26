/*
 * Checks the one-button tip that the topic training screen shows when exercise starts with no
 * question type chosen. The button text sits inside a row that has a measured height, the row is
 * the click target, and clicking it dismisses the dialog.
 */
package com.evdanix.qbank.view

import android.view.View
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.startQbank
import com.evdanix.qbank.ui.training.QbankTopicTrainingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CommonDialog2Test {

    @Test
    fun theTipsButtonStandsInItsRowAndClosesIt() {
        startQbank("{}")
        val training = Robolectric.buildActivity(QbankTopicTrainingActivity::class.java).setup().get()
        training.findViewById<View>(R.id.qbank_training_exercise_btn)!!.performClick() // no question type chosen yet
        val tip = ShadowDialog.getLatestDialog()!!
        // Idling the main looper lets the dialog's window finish layout, so the row's height can
        // be measured.
        ShadowLooper.idleMainLooper()
        val row = tip.findViewById<View>(R.id.qbank_dialog_common_btn_ll)!!
        val button = tip.findViewById<TextView>(R.id.qbank_dialog_common_btn_tv)!!
        assertEquals("我知道了", button.text.toString())
        // The row, not the text view, is the button's parent, and the click below goes to the row.
        assertSame(row, button.parent)
        assertTrue(row.height > 0)
        row.performClick()
        assertFalse(tip.isShowing)
    }
}
