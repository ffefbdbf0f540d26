package com.evdanix.qbank.ui.training

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.ui.answer.QbankAnswerActivity
import com.evdanix.qbankapp.appqbank.utils.QbankAppUtils
import org.junit.Assert.assertEquals
import com.evdanix.tool_core.helper.AppStateHelper
import app.common.AppConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class QbankTopicTrainingActivityTest {

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun theWrongTitlesOfTheChosenTypeMakeThePaper() {
        LocalServer.get().reset().seed("{\"qbankPapers\":[{\"id\":\"p1\",\"subId\":11,\"type\":2,\"name\":\"第一章\"}]," +
                "\"qbankTitles\":[" +
                "{\"titleId\":1,\"paperId\":\"p1\",\"typeName\":\"单选题\",\"typeModel\":1}," +
                "{\"titleId\":2,\"paperId\":\"p1\",\"typeName\":\"单选题\",\"typeModel\":1}," +
                "{\"titleId\":3,\"paperId\":\"p1\",\"typeName\":\"判断题\",\"typeModel\":3}]," +
                "\"qbankUserAnswers\":[{\"userPaperId\":\"up0\",\"userId\":0,\"titleId\":2,\"status\":0}," +
                "{\"userPaperId\":\"up0\",\"userId\":0,\"titleId\":3,\"status\":0}]}")
        AppStateHelper.grantPermission()
        AppConfig.setVersion(326, "3.2.6") // as AQbankApplication.initApp sets it
        QbankAppUtils.getInstance().initCommon() // as AQbankApplication.initApp does
        ApiConfig.deviceTimestamp = 11
        val app = RuntimeEnvironment.getApplication()

        val training = Robolectric.buildActivity(QbankTopicTrainingActivity::class.java,
                Intent(app, QbankTopicTrainingActivity::class.java)).setup().get()
        val types = training.findViewById<RecyclerView>(R.id.qbank_training_drawer_rv)!!
        waitUntil { types.adapter?.itemCount == 2 }
        types.measure(0, 0)
        types.layout(0, 0, 1000, 1000)
        types.getChildAt(0).performClick() // 单选题
        training.findViewById<android.view.View>(R.id.qbank_training_drawer_save)!!.performClick()
        training.findViewById<android.view.View>(R.id.qbank_training_topic_ll1_tv3)!!.performClick() // 做错
        training.findViewById<android.view.View>(R.id.qbank_training_exercise_btn)!!.performClick()

        var answerIntent: Intent? = null
        waitUntil { answerIntent = answerIntent ?: shadowOf(app).nextStartedActivity; answerIntent != null }
        assertEquals(QbankAnswerActivity::class.java.name, answerIntent!!.component!!.className)
        val answer = Robolectric.buildActivity(QbankAnswerActivity::class.java, answerIntent).setup().get()
        waitUntil { answer.viewModel.titlesLive.value?.isNotEmpty() == true }
        // the one wrong single-choice title, then the end page
        assertEquals(listOf(2L, -8L), answer.viewModel.titlesLive.value!!.map { it.titleId })
    }
}
