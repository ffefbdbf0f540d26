/*
 * Checks under Robolectric that the know dialog, given a retake time, shows the extended deadline
 * text and is dismissed by its action button.
 */
package com.evdanix.ai_class.dialog

import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evdanix.ai_class.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyKnowDialogTest {

    @Test
    fun showsTheNewRetakeDeadlineAndClosesOnTheButton() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = MyKnowDialog.createKnowDialog(true, true, Gravity.CENTER)!!.setTime("2027-06-30")!!
        dialog.displayDialog(activity.supportFragmentManager)
        // Idling the main looper runs the pending fragment transaction, so the dialog's view
        // exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val view = dialog.requireView()
        assertEquals("重修服务期已延期至2027-06-30", view.findViewById<TextView>(R.id.tv_know_content)!!.text.toString())
        view.findViewById<TextView>(R.id.tv_know_action)!!.performClick()
        // The dismissal is committed on the looper too, so it has to run before isAdded is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }
}
