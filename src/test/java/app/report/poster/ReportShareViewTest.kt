package app.report.poster

import android.view.View
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.tool_core.helper.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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
        assertEquals(300f, share.computeAxisMax(rates))
        assertEquals(100f, share.computeAxisMax(listOf(ReportEntity.Correc().apply { correct = 100f })))
    }
}
