/*
 * Opens SsxZxSecondActivity twice, each time with an empty intent. It checks that both touch
 * targets, the skip text and the consult card, end the screen.
 */
package com.evdanix.qbankapp.appqbank.ui.other

import android.content.Intent
import android.os.Looper
import android.view.View
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.tool_core.helper.AppStateHelper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SsxZxSecondActivityTest {

    /**
     * Each call builds a fresh activity through create, start and resume, so the second click is
     * not made on a screen the first one already finished.
     */
    private fun screen() = Robolectric.buildActivity(SsxZxSecondActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SsxZxSecondActivity::class.java)).setup().get()

    @Test
    fun theConsultCardAndSkipBothCloseTheScreen() {
        AppStateHelper.grantPermission()
        val skipped = screen()
        assertFalse(skipped.isFinishing)
        skipped.findViewById<View>(R.id.tv_skip)!!.performClick()
        // The main looper is drained because the finish may be posted rather than done inside the
        // click itself.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(skipped.isFinishing)

        val consulted = screen()
        // The consult card is clicked on the second, untouched instance, so its own handler must
        // be what finishes the screen.
        consulted.findViewById<View>(R.id.fl_dialog)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(consulted.isFinishing)
    }
}
