/*
 * Covers the screen that a predicted paper (source 16) opens before any answering, where the user
 * chooses between browsing the paper and sitting it. Browsing finishes the chooser and opens
 * QbankAnswerActivity, which loads the paper's titles in browse mode. Sitting it starts the type
 * introduction screen instead. Because the first chooser finishes itself, a second chooser is
 * built from the same intent for the exam path.
 */
package com.evdanix.qbank.ui.answer

import android.view.View
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.startQbank
import com.evdanix.qbank.utils.AnswerTimer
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
class QbankYaTiSeleteActivityTest {

    @Test
    fun aPredictedPaperIsBrowsedWithItsAnswersOrSatAsAnExam() {
        AnswerTimer.getInstance().stop()
        // Paper 3 is of type 16 and holds one single-choice title whose answer is A.
        startQbank("{\"qbankPapers\":[{\"id\":3,\"type\":16,\"name\":\"考前押题卷一\",\"totalScore\":0}]," +
                "\"qbankTitles\":[{\"titleId\":31,\"des\":\"第1题\",\"paperId\":3,\"typeName\":\"单选题\",\"typeModel\":1,\"answers\":[\"A\"]," +
                "\"options\":[{\"sortStr\":\"A\",\"optionContent\":\"对\"},{\"sortStr\":\"B\",\"optionContent\":\"错\"}]}]}")
        val app = RuntimeEnvironment.getApplication()

        // For source 16, PaperIntentBuilder starts the chooser rather than an answer screen, as
        // the next assertion checks.
        PaperIntentBuilder(app, 16, -1).setPaperId("3").setPaperName("考前押题卷一").start()
        val chooserIntent = shadowOf(app).nextStartedActivity
        assertEquals(QbankYaTiSeleteActivity::class.java.name, chooserIntent.component!!.className)
        val chooser = Robolectric.buildActivity(QbankYaTiSeleteActivity::class.java, chooserIntent).setup().get()
        assertEquals("考前押题卷一", chooser.findViewById<TextView>(R.id.qbank_yati_tv_title)!!.text.toString())

        // browsing opens the paper in the answer screen as a finished paper (browse mode 6)
        chooser.findViewById<View>(R.id.qbank_yati_cl_preview)!!.performClick()
        // The chooser finishes itself when it hands the paper on, so it cannot be used again for
        // the second path.
        assertTrue(chooser.isFinishing)
        val browse = shadowOf(chooser).nextStartedActivity
        assertEquals(QbankAnswerActivity::class.java.name, browse.component!!.className)
        val answer = Robolectric.buildActivity(QbankAnswerActivity::class.java, browse).setup()
        // Titles load asynchronously; answerMode and paperState are only checked once at least one
        // title has arrived.
        waitUntil { answer.get().viewModel.titlesLive.value?.isNotEmpty() == true }
        assertEquals(6, answer.get().viewModel.answerMode)
        // A paperState of 100 goes with browse mode 6 here, matching the paper being treated as
        // finished.
        assertEquals(100, answer.get().viewModel.paperState)
        answer.pause().stop().destroy()

        // sitting it as an exam goes through its introduction
        val again = Robolectric.buildActivity(QbankYaTiSeleteActivity::class.java, chooserIntent.clone() as android.content.Intent).setup().get()
        again.findViewById<View>(R.id.qbank_yati_cl_exam)!!.performClick()
        assertEquals(QbankTypeIntroductionActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }
}
