/*
 * Checks that a handed-in paper of type 18 opens the AI report and that the report passes its
 * class info on to the whole analysis. The builder gets state 100, a user paper id and a
 * class-info map. Its started intent is captured and replayed to build the report, which should
 * show a right rate of 50 once it loads.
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
class QbankAIReportActivityTest {

    @Test
    fun aHandedInAiHomeworkShowsItsRateAndOpensTheWholeAnalysisOfItsClass() {
        startHandedInPaper(18)
        val app = RuntimeEnvironment.getApplication()

        // start() only queues the intent on the application shadow, so the test reads it back from
        // there.
        PaperIntentBuilder(app, 18, 100).setUserPaperId("up1").setClassInfo(hashMapOf("classId" to 30)).start()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(QbankAIReportActivity::class.java.name, intent.component!!.className)
        val report = Robolectric.buildActivity(QbankAIReportActivity::class.java, intent).setup().get()
        val rate = report.findViewById<TextView>(R.id.qbank_tv_r_rate_rightrate)!!
        waitUntil { rate.text.isNotEmpty() }
        assertEquals("50", rate.text.toString())

        report.findViewById<TextView>(R.id.qbank_tv_a_allresolution)!!.performClick()
        val analysis = shadowOf(app).nextStartedActivity
        assertEquals(QbankAnswerActivity::class.java.name, analysis.component!!.className)
        assertEquals(100, analysis.getIntExtra("QBANK_PAPER_STATE", -1))
        // The map goes in as a HashMap through setClassInfo and comes back as the serializable
        // extra. assertEquals compares by map equality, so the concrete map class does not matter.
        assertEquals(mapOf("classId" to 30), analysis.getSerializableExtra("QBANK_CLASS_INFO"))
    }
}
