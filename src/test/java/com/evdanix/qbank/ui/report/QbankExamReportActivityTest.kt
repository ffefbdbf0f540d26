/*
 * Checks the exam report for a handed-in paper of type 3: its header text, its score, a click on
 * the answer card and the wrong-only analysis. The intent from PaperIntentBuilder is captured and
 * replayed, and the test waits for the type label to fill before reading the score. It then lays
 * out the card list so that its first group's GridView exists, clicks the second cell and the
 * wrong-analysis button, and checks each started intent.
 */
package com.evdanix.qbank.ui.report

import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.startHandedInPaper
import com.evdanix.qbank.ui.answer.QbankAnswerActivity
import com.evdanix.qbank.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QbankExamReportActivityTest {

    @Test
    fun aHandedInPastPaperShowsItsScoreAndOpensTheWrongAnalysis() {
        startHandedInPaper(3)
        val app = RuntimeEnvironment.getApplication()

        PaperIntentBuilder(app, 3, 100).setUserPaperId("up1").start()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(QbankExamReportActivity::class.java.name, intent.component!!.className)
        val report = Robolectric.buildActivity(QbankExamReportActivity::class.java, intent).setup().get()
        val type = report.findViewById<TextView>(R.id.qbank_tv_e_type)!!
        waitUntil { type.text.isNotEmpty() }
        assertEquals("历年真题卷：第一章", type.text.toString())
        assertEquals("50", report.findViewById<TextView>(R.id.qbank_tv_r_score)!!.text.toString()) // no total score: the per cent right

        // the answer card: the second title opens the analysis at that title
        val card = report.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.qbank_rv_card_list)!!
        // Robolectric measures nothing on its own, so the card list is laid out by hand; without
        // this, getChildAt(0) would return null.
        card.measure(0, 0)
        card.layout(0, 0, 1000, 2000)
        val grid = card.getChildAt(0).findViewById<android.widget.GridView>(R.id.qbank_gv_item_card)!!
        // The cell view is built from the grid's own adapter at position 1 and passed with id 1,
        // so the click handler sees the second title. The test then expects title id 2 in the jump
        // extra.
        grid.performItemClick(grid.adapter.getView(1, null, grid), 1, 1)
        assertEquals(2L, shadowOf(app).nextStartedActivity.getLongExtra("QBANK_JUMP_TITLE_ID", 0))

        report.findViewById<TextView>(R.id.qbank_tv_e_wrongresolution)!!.performClick()
        val analysis = shadowOf(app).nextStartedActivity
        assertEquals(QbankAnswerActivity::class.java.name, analysis.component!!.className)
        assertTrue(analysis.getBooleanExtra("QBANK_WRONG_ANALYSIS", false))
        // The analysis is keyed by the user paper id given to the builder, not by the paper type.
        assertEquals("up1", analysis.getStringExtra("QBANK_ID"))
    }
}
