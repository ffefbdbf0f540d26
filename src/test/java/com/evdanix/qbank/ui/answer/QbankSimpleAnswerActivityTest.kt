/*
 * Seeds the local server with a two-title quick-list paper and an unfinished user paper, then
 * drives the list-style answer screen from start to hand-in. PaperIntentBuilder picks
 * QbankSimpleAnswerActivity for the request, each title row's own option list is clicked, and the
 * hand-in dialog is confirmed. The test then checks that the report screen starts and that the
 * server stored one answer status per title. The shared AnswerTimer singleton is stopped first, so
 * the test begins with it not running.
 */
package com.evdanix.qbank.ui.answer

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.startQbank
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity
import com.evdanix.qbank.utils.AnswerTimer
import com.evdanix.qbank.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class QbankSimpleAnswerActivityTest {

    @Test
    fun aQuickListIsAnsweredRowByRowAndHandedIn() {
        AnswerTimer.getInstance().stop()
        // Both titles share these two options and both expect A, so choosing A is right and
        // choosing B is wrong on either row.
        val options = "\"options\":[{\"sortStr\":\"A\",\"optionContent\":\"对\"},{\"sortStr\":\"B\",\"optionContent\":\"错\"}]"
        startQbank("{\"qbankPapers\":[{\"id\":1,\"type\":24,\"name\":\"随堂练\",\"totalScore\":0}]," +
                "\"qbankTitles\":[{\"titleId\":1,\"paperId\":1,\"typeName\":\"单选题\",\"typeModel\":1,\"answers\":[\"A\"],$options}," +
                "{\"titleId\":2,\"paperId\":1,\"typeName\":\"单选题\",\"typeModel\":1,\"answers\":[\"A\"],$options}]," +
                "\"qbankUserPapers\":[{\"id\":\"up1\",\"paperId\":1,\"userId\":0,\"type\":24,\"status\":2}]}")
        val app = RuntimeEnvironment.getApplication()

        // an unfinished quick list (source 24) goes on in the list screen
        PaperIntentBuilder(app, 24, 2).setUserPaperId("up1").start()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(QbankSimpleAnswerActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(QbankSimpleAnswerActivity::class.java, intent).setup()
        val activity = screen.get()
        val list = activity.findViewById<RecyclerView>(R.id.qbank_answer_rv_title)!!
        // The list fills from an asynchronous server reply, so the test polls until both title
        // rows are in the adapter.
        waitUntil { list.adapter?.itemCount == 2 }
        // Robolectric lays nothing out by itself; without measure and layout, getChildAt below
        // would find no rows. The 2000 px height leaves room for both rows.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)

        // A on the first row, B on the second, then hand in
        for ((row, option) in listOf(0 to 0, 1 to 1)) {
            val select = list.getChildAt(row).findViewById<RecyclerView>(R.id.qbank_simple_answer_rv_select)!!
            // The nested option list needs its own layout before its option views exist to be
            // clicked.
            select.measure(0, 0)
            select.layout(0, 0, 1000, 200)
            select.getChildAt(option).performClick()
        }
        activity.findViewById<View>(R.id.qbank_answer_tv_submit)!!.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.qbank_dialog_common_right_tv)!!.performClick() // 交卷

        var report: android.content.Intent? = null
        // nextStartedActivity takes the intent off the queue, so the first one found is kept
        // across polls instead of being read again as null.
        waitUntil { report = report ?: shadowOf(app).nextStartedActivity; report != null }
        assertEquals(QbankPractiseReportActivity::class.java.name, report!!.component!!.className)
        val answers = LocalServer.get().store().table("qbankUserAnswers").all().associate { server.Store.text(it["titleId"]) to server.Store.text(it["status"]) }
        // Title 1, answered A as expected, is stored with status "1", and title 2, answered B,
        // with "0".
        assertEquals(mapOf("1" to "1", "2" to "0"), answers)
        screen.pause().stop().destroy()
    }
}
