/*
 * Opens the fast-training module from the home screen and checks both ways it can go. On the first
 * visit the start page's button finishes it and starts QbankAnswerActivity with source 12, and the
 * answer screen loads the title of paper 11. Paper 11 shares its number with subject 11. On a
 * later visit with the same intent, the start page finishes at once and starts the answer screen
 * itself.
 */
package com.evdanix.qbank.ui.home

import com.evdanix.qbank.R
import com.evdanix.qbank.openHomeModule
import com.evdanix.qbank.startQbank
import com.evdanix.qbank.ui.answer.QbankAnswerActivity
import com.evdanix.qbank.utils.AnswerTimer
import com.evdanix.qbank.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QbankFastTrainActivityTest {

    @Test
    fun startingFastTrainingOpensTheSubjectsPaperAndLaterVisitsGoStraightToIt() {
        AnswerTimer.getInstance().stop()
        // the subject's fast-training paper is kept under the subject's id
        startQbank("{\"qbankModels\":[{\"skuId\":5,\"subId\":11,\"code\":12,\"modelName\":\"速成训练\"}]," +
                "\"qbankPapers\":[{\"id\":11,\"subId\":11,\"type\":12,\"name\":\"速成训练\",\"totalScore\":0}]," +
                "\"qbankTitles\":[{\"titleId\":1,\"des\":\"第1题\",\"paperId\":11,\"typeName\":\"单选题\",\"typeModel\":1,\"answers\":[\"A\"]," +
                "\"options\":[{\"sortStr\":\"A\",\"optionContent\":\"对\"},{\"sortStr\":\"B\",\"optionContent\":\"错\"}]}]}")
        // openHomeModule opens the home screen's module; the assertion below shows that its intent
        // targets the fast-training screen.
        val intent = openHomeModule(0, 1)
        assertEquals(QbankFastTrainActivity::class.java.name, intent.component!!.className)
        val intro = Robolectric.buildActivity(QbankFastTrainActivity::class.java, intent).setup().get()
        intro.findViewById<android.view.View>(R.id.qbank_tv_fast_start)!!.performClick()
        assertTrue(intro.isFinishing)
        // The paper is started through the application context, so its intent is read from the
        // application's queue rather than the activity's.
        val paper = shadowOf(intro.application).nextStartedActivity
        assertEquals(QbankAnswerActivity::class.java.name, paper.component!!.className)
        assertEquals(12, paper.getIntExtra("QBANK_PAPER_SOURCE", 0))
        val answer = Robolectric.buildActivity(QbankAnswerActivity::class.java, paper).setup()
        waitUntil { answer.get().viewModel.titlesLive.value?.isNotEmpty() == true }
        // Paper 11's only title has titleId 1.
        assertEquals(1L, answer.get().viewModel.titlesLive.value!![0].titleId)
        answer.pause().stop().destroy()

        // the next visit skips the start page
        val again = Robolectric.buildActivity(QbankFastTrainActivity::class.java, intent).setup().get()
        // This second build uses the same intent, and it finishes during setup instead of waiting
        // for a tap.
        assertTrue(again.isFinishing)
        assertEquals(QbankAnswerActivity::class.java.name, shadowOf(again.application).nextStartedActivity.component!!.className)
    }
}
