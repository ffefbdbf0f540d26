/*
 * Checks the second-level chapter screen for chapter 7: it lists that chapter's two papers and
 * labels each one's button by whether the user has a user paper for it. Tapping the second paper's
 * button starts QbankAnswerActivity with the paper's id and source. Rows are built and bound
 * straight through the adapter, so no layout pass is needed.
 */
package com.evdanix.qbank.ui.chapter

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.startQbank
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
class QbankLv2ChapterActivityTest {

    @Test
    fun aChaptersPapersAreListedWithWhatTheUserDidAndOneIsStarted() {
        startQbank("{\"qbankChapters\":[{\"id\":7,\"subId\":11,\"name\":\"第一章 总论\"}]," +
                "\"qbankPapers\":[{\"id\":1,\"subId\":11,\"type\":2,\"chapterId\":7,\"name\":\"第一节\"},{\"id\":2,\"subId\":11,\"type\":2,\"chapterId\":7,\"name\":\"第二节\"}]," +
                "\"qbankUserPapers\":[{\"id\":\"up1\",\"paperId\":1,\"userId\":0,\"type\":2,\"status\":100}]}")
        // ApiConfig.deviceTimestamp holds the chosen subject's id, as the subject picker test
        // shows; 11 matches the seeded papers' subId.
        ApiConfig.deviceTimestamp = 11
        val app = RuntimeEnvironment.getApplication()

        val screen = Robolectric.buildActivity(QbankLv2ChapterActivity::class.java,
                Intent(app, QbankLv2ChapterActivity::class.java).putExtra("chapterId", 7L)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.qbank_rc_chapter_test_lev2)!!
        waitUntil { list.adapter?.itemCount == 2 }
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Each of the two positions gets a fresh holder of its own view type and is bound to that
        // position, so both rows exist whatever the screen size.
        val rows = (0 until 2).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).also { row -> adapter.bindViewHolder(row, it) }.itemView }
        assertEquals(listOf("第一节", "第二节"), rows.map { it.findViewById<TextView>(R.id.qbank_tv_test_paper_name)!!.text.toString() })
        // Paper 1 has a user paper with status 100 and reads "查看报告"; paper 2 has none and reads
        // "开始考试".
        assertEquals(listOf("查看报告", "开始考试"), rows.map { it.findViewById<TextView>(R.id.qbank_tv_begin_btn)!!.text.toString() })

        rows[1].findViewById<TextView>(R.id.qbank_tv_begin_btn)!!.performClick()
        val paper = shadowOf(app).nextStartedActivity
        assertEquals(QbankAnswerActivity::class.java.name, paper.component!!.className)
        // The paper id travels as the string "2", and the source 2 equals the paper's type.
        assertEquals("2", paper.getStringExtra("QBANK_ID"))
        assertEquals(2, paper.getIntExtra("QBANK_PAPER_SOURCE", 0))
    }
}
