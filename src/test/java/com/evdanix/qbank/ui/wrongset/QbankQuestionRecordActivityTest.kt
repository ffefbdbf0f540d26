/*
 * Checks the record screen of the question-bank home. It seeds the local server with one record
 * module, two papers and one user paper for each, then opens the module through the home and waits
 * for the adapter to load. It lays the window out at a fixed size so the RecyclerView makes its
 * rows, checks their order, and taps the top row to see which user paper the answer screen
 * receives.
 */
package com.evdanix.qbank.ui.wrongset

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.openHomeModule
import com.evdanix.qbank.startQbank
import com.evdanix.qbank.ui.answer.QbankAnswerActivity
import com.evdanix.qbank.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QbankQuestionRecordActivityTest {

    @Test
    fun recordsListThePapersDoneLatestFirstAndAnUnfinishedOneGoesOn() {
        // The seed gives user paper up1 status 100 and up2 status 2. The expected order puts paper
        // 2's section first, and the tap below expects up2 to be the one that opens.
        startQbank("{\"qbankModels\":[{\"skuId\":5,\"subId\":11,\"code\":-446,\"modelName\":\"做题记录\"}]," +
                "\"qbankPapers\":[{\"id\":1,\"subId\":11,\"type\":2,\"name\":\"第一节\"},{\"id\":2,\"subId\":11,\"type\":2,\"name\":\"第二节\"}]," +
                "\"qbankTitles\":[{\"titleId\":1,\"paperId\":1,\"typeName\":\"单选题\",\"typeModel\":1},{\"titleId\":2,\"paperId\":2,\"typeName\":\"单选题\",\"typeModel\":1}]," +
                "\"qbankUserPapers\":[{\"id\":\"up1\",\"paperId\":1,\"userId\":0,\"type\":2,\"status\":100},{\"id\":\"up2\",\"paperId\":2,\"userId\":0,\"type\":2,\"status\":2}]," +
                "\"qbankUserAnswers\":[{\"userPaperId\":\"up1\",\"titleId\":1,\"userId\":0,\"status\":0}]}")
        // This is the intent the home starts for its module at row 0. The next line checks that
        // the record module routes to this screen.
        val intent = openHomeModule(0, 1)
        assertEquals(QbankQuestionRecordActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(QbankQuestionRecordActivity::class.java, intent).setup().get()
        // The adapter fills asynchronously, so the test polls until both user papers are in it
        // before touching any view.
        waitUntil { activity.recordAdapter.data.size == 2 }
        val list = activity.findViewById<RecyclerView>(R.id.qbank_rv_recordlist)!!
        val root = activity.window.decorView
        // Measuring and laying out at exactly 1080×1920 on every poll lets the RecyclerView create
        // its children once the data is there. Without a size it would report no children.
        waitUntil {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            list.childCount >= 2
        }
        assertEquals(listOf("第二节", "第一节"), (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.qbank_tv_item_record_name)!!.text.toString() })

        list.getChildAt(0).performClick()
        // The start may be recorded on the activity or on the application, depending on which
        // context the click used, so both shadows are checked.
        val paper = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity
        assertEquals(QbankAnswerActivity::class.java.name, paper.component!!.className)
        // QBANK_ID carries the user paper's id, so the top row hands over up2, the paper whose
        // status is 2.
        assertEquals("up2", paper.getStringExtra("QBANK_ID"))
    }
}
