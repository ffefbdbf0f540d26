/*
 * Checks the mock-contest report and its ranking link. MockReportHelper.toReport is called with
 * user paper up1, a start time one second in the past and the chapter name, and the captured
 * intent builds the report. The report should show 2 titles and that name. Clicking the ranking
 * starts the rank activity, whose WebView must have loaded a URL that ends with isMember=1.
 */
package com.evdanix.qbank.ui.report

import android.webkit.WebView
import android.widget.TextView
import com.evdanix.mock.utils.MockReportHelper
import com.evdanix.qbank.R
import com.evdanix.qbank.startHandedInPaper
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
class QbankModelTestActivityTest {

    @Test
    fun aMockContestsReportShowsTheHandedInPaperAndOpensItsRanking() {
        startHandedInPaper(9)
        val app = RuntimeEnvironment.getApplication()

        // as the mock-exam page opens the report of an exam the user sat
        MockReportHelper.toReport(0, "1", 100, "up1", 12, System.currentTimeMillis() - 1000, 1, "第一章", true)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(QbankModelTestActivity::class.java.name, intent.component!!.className)
        val report = Robolectric.buildActivity(QbankModelTestActivity::class.java, intent).setup().get()
        val count = report.findViewById<TextView>(R.id.qbank_report_exam_game_title_num)!!
        // The count view fills only when the report data arrives, so non-empty text means the data
        // has loaded.
        waitUntil { count.text.isNotEmpty() }
        assertEquals("2", count.text.toString())
        assertEquals("第一章", report.findViewById<TextView>(R.id.report_title)!!.text.toString())

        report.findViewById<android.view.View>(R.id.qbank_report_exam_game_ranking)!!.performClick()
        val rankIntent = shadowOf(app).nextStartedActivity
        assertEquals(QbankMockRankActivity::class.java.name, rankIntent.component!!.className)
        val rank = Robolectric.buildActivity(QbankMockRankActivity::class.java, rankIntent).setup().get()
        // The WebView shadow's lastLoadedUrl records the URL the activity loaded. That URL is also
        // the assertion's failure message, so a mismatch prints the full value.
        val url = shadowOf(rank.findViewById<WebView>(R.id.qbank_mock_rank_web)!!).lastLoadedUrl
        assertTrue(url, url.endsWith("&isMember=1"))
    }
}
