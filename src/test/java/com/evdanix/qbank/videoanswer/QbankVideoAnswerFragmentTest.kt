/*
 * Drives the video screen's quiz fragment inside a bare FragmentActivity, seeded with one paper of
 * type 26 holding a single question whose answer is A. openQuiz stops the shared AnswerTimer,
 * seeds the server, adds the fragment for paper 5 with the point ids 5 and 6, and waits until the
 * first option is bound. One test answers, hands in and follows the report to the next point. The
 * other closes the quiz early and checks the status the server keeps.
 */
package com.evdanix.qbank.videoanswer

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evdanix.qbank.R
import com.evdanix.qbank.startQbank
import com.evdanix.qbank.utils.AnswerTimer
import com.evdanix.qbank.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class QbankVideoAnswerFragmentTest {

    /** A video screen shows the quiz of point 5 of its points 5 and 6 in one of its containers. */
    private fun openQuiz(): FragmentActivity {
        // getInstance returns a shared timer. Stopping it first means each quiz starts from a
        // stopped timer, whatever an earlier test left running.
        AnswerTimer.getInstance().stop()
        startQbank("{\"qbankPapers\":[{\"id\":5,\"type\":26,\"name\":\"考点一\",\"totalScore\":0}]," +
                "\"qbankTitles\":[{\"titleId\":51,\"des\":\"第1题\",\"paperId\":5,\"typeName\":\"单选题\",\"typeModel\":1,\"answers\":[\"A\"],\"analyzeTexts\":[\"选A\"]," +
                "\"options\":[{\"sortStr\":\"A\",\"optionContent\":\"对\"},{\"sortStr\":\"B\",\"optionContent\":\"错\"}]}]}")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so the wait below only has to cover the
        // paper's load.
        host.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, QbankVideoAnswerFragment.newInstance("5", -1, arrayListOf("5", "6"))).commitNow()
        // The option row appears only after the paper's single question has been loaded and bound.
        waitUntil { host.findViewById<View>(R.id.qbank_vanswer_select_pll_item) != null }
        return host
    }

    @Test
    fun aPointsQuizIsAnsweredHandedInAndItsReportLeadsToTheNextPoint() {
        val host = openQuiz()

        // the user picks A, then hands the quiz in from the bar under its last question
        host.findViewById<View>(R.id.qbank_vanswer_select_pll_item)!!.performClick()
        host.findViewById<View>(R.id.qbank_vanswer_submit_btn)!!.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Confirming the hand-in dialog submits the paper.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.qbank_dialog_common_right_tv)!!.performClick()

        val right = { host.findViewById<TextView>(R.id.qbank_vreport_tv_title_right_count)?.text?.toString() }
        // The report takes the quiz's place. Its right count becomes 1 because the picked A
        // matches the answer.
        waitUntil { right() == "1" }
        assertEquals("1", right())
        // One right out of one question gives 100%.
        assertEquals("100%", host.findViewById<TextView>(R.id.qbank_vreport_paper_accuracy)!!.text.toString())
        val next = host.findViewById<TextView>(R.id.qbank_vreport_tv_paper_next)!!
        // Point 5 is the first of the ids 5 and 6, so the report offers a next point.
        assertEquals("下个考点练习", next.text.toString())
        // which opens the quiz of point 6 in the report's place
        next.performClick()
        // The next quiz is added as the last fragment, and its QBANK_ID is the next id in the
        // list, "6".
        waitUntil { host.supportFragmentManager.fragments.last() is QbankVideoAnswerFragment }
        assertEquals("6", host.supportFragmentManager.fragments.last().arguments!!.getString("QBANK_ID"))
    }

    @Test
    fun closingAnUnfinishedQuizKeepsItForLaterAndClosesTheVideoScreen() {
        val host = openQuiz()
        host.findViewById<View>(R.id.qbank_vanswer_title_iv_close)!!.performClick()
        waitUntil { host.isFinishing }
        assertEquals(true, host.isFinishing)
        // The single user paper on the server ends with status 2, the value this test takes as
        // kept for later.
        assertEquals(2, LocalServer.get().store().table("qbankUserPapers").all()[0]["status"])
    }
}
