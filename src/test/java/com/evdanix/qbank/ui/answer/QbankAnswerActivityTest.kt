package com.evdanix.qbank.ui.answer

import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity
import org.junit.Assert.assertEquals
import com.evdanix.qbank.startQbank
import com.evdanix.qbank.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QbankAnswerActivityTest {

    @Test
    fun aChapterPaperIsAnsweredHandedInAndItsReportShown() {
        startQbank("{\"qbankPapers\":[{\"id\":1,\"type\":2,\"name\":\"第一章\",\"totalScore\":0,\"difficulty\":2}]," +
                "\"qbankTitles\":[" +
                "{\"titleId\":1,\"des\":\"第1题\",\"paperId\":1,\"typeName\":\"单选题\",\"typeModel\":1,\"answers\":[\"A\"],\"options\":[{\"sortStr\":\"A\",\"optionContent\":\"对\"},{\"sortStr\":\"B\",\"optionContent\":\"错\"}]}," +
                "{\"titleId\":2,\"des\":\"第2题\",\"paperId\":1,\"typeName\":\"单选题\",\"typeModel\":1,\"answers\":[\"B\"],\"options\":[{\"sortStr\":\"A\",\"optionContent\":\"对\"},{\"sortStr\":\"B\",\"optionContent\":\"错\"}]}]}")
        val app = RuntimeEnvironment.getApplication()

        PaperIntentBuilder(app, 2, -1).setPaperId("1").start()
        val answerIntent = shadowOf(app).nextStartedActivity
        assertEquals(QbankAnswerActivity::class.java.name, answerIntent.component!!.className)
        val answer = Robolectric.buildActivity(QbankAnswerActivity::class.java, answerIntent).setup().get()
        waitUntil { answer.viewModel.titlesLive.value?.isNotEmpty() == true }

        // the user picks A for the first title and hands the paper in
        answer.viewModel.getTitleAt(0).userAnswers = arrayListOf("A")
        answer.viewModel.submitAnswers(3)
        var reportIntent = shadowOf(app).nextStartedActivity
        waitUntil { reportIntent = reportIntent ?: shadowOf(app).nextStartedActivity; reportIntent != null }
        assertEquals(QbankPractiseReportActivity::class.java.name, reportIntent!!.component!!.className)

        val report = Robolectric.buildActivity(QbankPractiseReportActivity::class.java, reportIntent).setup().get()
        val right = report.findViewById<TextView>(R.id.qbank_tv_r_topic_rightnum)!!
        waitUntil { right.text.isNotEmpty() }
        assertEquals("1", right.text.toString())
    }
}
