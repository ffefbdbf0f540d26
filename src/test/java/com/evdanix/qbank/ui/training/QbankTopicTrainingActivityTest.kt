/*
 * Checks that topic training builds a practice paper from the user's wrong titles of one chosen
 * type. The seed has three titles of paper p1, two single-choice and one true-false, with wrong
 * answers only on titles 2 and 3. The test waits for the drawer's type list, picks the first type,
 * saves, picks the filter marked by the comment, and starts the exercise. The answer activity
 * built from the captured intent must then hold title 2 followed by the closing entry.
 */
package com.evdanix.qbank.ui.training

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.ui.answer.QbankAnswerActivity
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
class QbankTopicTrainingActivityTest {

    @Test
    fun theWrongTitlesOfTheChosenTypeMakeThePaper() {
        startQbank("{\"qbankPapers\":[{\"id\":\"p1\",\"subId\":11,\"type\":2,\"name\":\"第一章\"}]," +
                "\"qbankTitles\":[" +
                "{\"titleId\":1,\"des\":\"第1题\",\"paperId\":\"p1\",\"typeName\":\"单选题\",\"typeModel\":1}," +
                "{\"titleId\":2,\"des\":\"第2题\",\"paperId\":\"p1\",\"typeName\":\"单选题\",\"typeModel\":1}," +
                "{\"titleId\":3,\"des\":\"第3题\",\"paperId\":\"p1\",\"typeName\":\"判断题\",\"typeModel\":3}]," +
                "\"qbankUserAnswers\":[{\"userPaperId\":\"up0\",\"userId\":0,\"titleId\":2,\"status\":0}," +
                "{\"userPaperId\":\"up0\",\"userId\":0,\"titleId\":3,\"status\":0}]}")
        ApiConfig.deviceTimestamp = 11
        val app = RuntimeEnvironment.getApplication()

        val training = Robolectric.buildActivity(QbankTopicTrainingActivity::class.java,
                Intent(app, QbankTopicTrainingActivity::class.java)).setup().get()
        val types = training.findViewById<RecyclerView>(R.id.qbank_training_drawer_rv)!!
        // There is one drawer entry per distinct typeName among the seeded titles, which makes
        // two.
        waitUntil { types.adapter?.itemCount == 2 }
        types.measure(0, 0)
        types.layout(0, 0, 1000, 1000)
        types.getChildAt(0).performClick() // 单选题
        training.findViewById<android.view.View>(R.id.qbank_training_drawer_save)!!.performClick()
        training.findViewById<android.view.View>(R.id.qbank_training_topic_ll1_tv3)!!.performClick() // 做错
        training.findViewById<android.view.View>(R.id.qbank_training_exercise_btn)!!.performClick()

        var answerIntent: Intent? = null
        // nextStartedActivity removes the intent it returns, so the elvis keeps the first intent
        // found instead of losing it to a later poll that returns null.
        waitUntil { answerIntent = answerIntent ?: shadowOf(app).nextStartedActivity; answerIntent != null }
        assertEquals(QbankAnswerActivity::class.java.name, answerIntent!!.component!!.className)
        val answer = Robolectric.buildActivity(QbankAnswerActivity::class.java, answerIntent).setup().get()
        // titlesLive fills only after the paper loads, so polling until it is non-empty avoids
        // reading null.
        waitUntil { answer.viewModel.titlesLive.value?.isNotEmpty() == true }
        // the one wrong single-choice title, then the end page
        assertEquals(listOf(2L, -8L), answer.viewModel.titlesLive.value!!.map { it.titleId })
    }
}
