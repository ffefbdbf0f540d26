/*
 * Checks that a handed-in paper of type 1 opens the non-AI report, shows a right rate of 50 and
 * passes its class id into the wrong-only analysis. The intent from PaperIntentBuilder is captured
 * from the application shadow and replayed, and the test waits for the rate text before asserting.
 */
package com.evdanix.qbank.ui.report

import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.startHandedInPaper
import com.evdanix.qbank.ui.answer.QbankAnswerActivity
import com.evdanix.qbank.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QbankNoAIReportActivityTest {

    @Test
    fun aHandedInHomeworkShowsItsRateAndOpensTheWrongAnalysisOfItsClass() {
        startHandedInPaper(1)
        val app = RuntimeEnvironment.getApplication()

        // setClassId passes a bare id, unlike the class-info map used for type 18. The analysis
        // intent must carry it as QBANK_CLASS_ID.
        PaperIntentBuilder(app, 1, 100).setUserPaperId("up1").setClassId(30).start()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(QbankNoAIReportActivity::class.java.name, intent.component!!.className)
        val report = Robolectric.buildActivity(QbankNoAIReportActivity::class.java, intent).setup().get()
        val rate = report.findViewById<TextView>(R.id.qbank_tv_r_rate_rightrate)!!
        waitUntil { rate.text.isNotEmpty() }
        assertEquals("50", rate.text.toString())

        report.findViewById<TextView>(R.id.qbank_tv_na_wrongresolution)!!.performClick()
        val analysis = shadowOf(app).nextStartedActivity
        assertEquals(QbankAnswerActivity::class.java.name, analysis.component!!.className)
        assertEquals(true, analysis.getBooleanExtra("QBANK_WRONG_ANALYSIS", false))
        // The extra defaults to -1, so a missing class id fails the check rather than matching.
        assertEquals(30, analysis.getIntExtra("QBANK_CLASS_ID", -1))
    }
}
