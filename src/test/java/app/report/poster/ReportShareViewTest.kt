/*
 * Builds the shareable report card and the mock-exam poster from one sample ReportEntity. The
 * tests read back their texts, the curve section's visibility and the QR image. report() supplies
 * the numbers the checks trace: 85.0 correct, 60.0 overcome, 125 seconds and a two-point score
 * curve. computeAxisMax is also called directly.
 */
package app.report.poster

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.tool_core.helper.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportShareViewTest {
    private fun report() = ReportEntity().apply {
        name = "2020年真题"; correct = 85.0; overcome = 60.0; count = 20; avgCorrect = 70.0
        difficulty = 3; totleTime = 125; recordTime = 0
        correctArr = listOf(ReportEntity.Correc().apply { correct = 235f }, ReportEntity.Correc().apply { correct = 80f })
    }

    @Test
    fun pastPaperReportShowsScoreNicknameTitleAndScoreCurve() {
        UserSession.login(7, "secret-token", "13800000000", "小明", "", 0)
        // Kind 3 is the past-paper card, so the paper name gets its prefix, the score is shown in
        // points and the curve block is visible. Correct 85.0 prints as 85, and overcome 60.0
        // becomes the 60% at the end of the ranking text.
        val view = ReportShareView(RuntimeEnvironment.getApplication()).createView(report(), 3)!!
        fun text(id: Int) = view.findViewById<TextView>(id)!!.text.toString()
        assertEquals("85", text(R.id.tv_grade))
        assertEquals("分", text(R.id.tv_f))
        assertEquals("@小明", text(R.id.qbank_report_share_tv_user_name))
        assertEquals("历年真题卷：2020年真题", text(R.id.qbank_report_share_tv_paper_name))
        assertEquals("得分曲线", text(R.id.qbank_report_share_tv_curve))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.qbank_report_share_rl_curve)!!.visibility)
        assertTrue(text(R.id.tv_ranking).endsWith("60%"))
    }

    @Test
    fun curveAxisRoundsUpToTheNextHundred() {
        val share = ReportShareView(RuntimeEnvironment.getApplication())
        val rates = listOf(235f, 80f).map { v -> ReportEntity.Correc().apply { correct = v } }
        // The axis top is the largest correct value rounded up to a hundred. 235 becomes 300,
        // while an exact 100 stays 100 rather than moving to 200.
        assertEquals(300f, share.computeAxisMax(rates))
        assertEquals(100f, share.computeAxisMax(listOf(ReportEntity.Correc().apply { correct = 100f })))
    }

    @Test
    fun mockPosterShowsRankAndDrawsTheQrCode() {
        // the app's start (initApp) has set up utilcode by the time a report is shared
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication())
        val poster = ReportSharePoster(RuntimeEnvironment.getApplication())
            .createPosterView(report().apply { ranking = 3; totleNum = 120; score = 92.5 }, "12", 1)!!
        assertEquals("排名3", poster.findViewById<TextView>(R.id.nqbank_poster_share_tv_ranking)!!.text.toString())
        // totleTime 125 is read as seconds, which is 2 minutes 5 seconds, zero-padded to 02:05.
        assertEquals("刷题用时 02:05", poster.findViewById<TextView>(R.id.nqbank_poster_share_tv_time)!!.text.toString())
        val qr = poster.findViewById<ImageView>(R.id.nqbank_poster_share_iv_qr)!!
        // The QR drawable arrives later on the main looper, so the test idles it for up to 10
        // seconds before asserting.
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            if (qr.drawable != null) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull(qr.drawable)
    }
}
