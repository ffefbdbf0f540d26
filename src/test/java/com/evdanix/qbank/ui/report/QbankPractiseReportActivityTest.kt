/*
 * Checks that a handed-in chapter paper, type 2 with state 100, is routed to the practice report
 * and that the right count comes from the stored answers. The seed holds paper p1 with two titles,
 * and user paper up1 with one answer per title. The intent captured from the builder is used to
 * build the report.
 */
package com.evdanix.qbank.ui.report

import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.api.PaperIntentBuilder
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
class QbankPractiseReportActivityTest {

    @Test
    fun aHandedInChapterPaperOpensItsPracticeReport() {
        startQbank("{\"qbankPapers\":[{\"id\":\"p1\",\"type\":2,\"name\":\"第一章\",\"totalScore\":0,\"difficulty\":2}]," +
                "\"qbankTitles\":[{\"titleId\":1,\"paperId\":\"p1\",\"typeName\":\"单选题\",\"typeModel\":1}," +
                "{\"titleId\":2,\"paperId\":\"p1\",\"typeName\":\"单选题\",\"typeModel\":1}]," +
                "\"qbankUserPapers\":[{\"id\":\"up1\",\"paperId\":\"p1\",\"type\":2,\"status\":100,\"useTime\":60}]," +
                "\"qbankUserAnswers\":[{\"userPaperId\":\"up1\",\"titleId\":1,\"status\":1},{\"userPaperId\":\"up1\",\"titleId\":2,\"status\":0}]}")
        val app = RuntimeEnvironment.getApplication()

        PaperIntentBuilder(app, 2, 100).setUserPaperId("up1").start()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(QbankPractiseReportActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(QbankPractiseReportActivity::class.java, intent).setup().get()
        val right = activity.findViewById<TextView>(R.id.qbank_tv_r_topic_rightnum)!!
        waitUntil { right.text.isNotEmpty() }
        // Title 1's answer has status 1 and title 2's has status 0, and the report counts 1 right.
        assertEquals("1", right.text.toString())
        // The total sits in its own view with a leading slash, and it equals the two titles seeded
        // for p1.
        assertEquals("/2", activity.findViewById<TextView>(R.id.qbank_tv_r_topic_num)!!.text.toString())
    }
}
