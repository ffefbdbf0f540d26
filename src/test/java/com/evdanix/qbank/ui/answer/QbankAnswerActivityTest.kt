/*
 * Robolectric tests of the question bank's answer page. Each test seeds the local server through
 * startQbank with a JSON paper and its titles, starts the page through PaperIntentBuilder, and
 * builds the activity from the intent it started. It then waits until the view model's titles have
 * loaded. The tests move the main looper's clock to check the page's timer and hand answers in
 * through submitAnswers. They follow the report activity that gets started and read the rows that
 * reach the local server's store. Pages are taken through pause, stop and destroy, so what they
 * hand to app-wide singletons is let go before the next test.
 */
package com.evdanix.qbank.ui.answer

import android.view.View
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.ui.report.QbankExamReportActivity
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity
import com.evdanix.qbank.utils.AnswerTimer
import com.evdanix.qbank.utils.PlayerManager
import org.junit.Assert.assertEquals
import com.evdanix.qbank.openHomeModule
import com.evdanix.qbank.startQbank
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity
import com.evdanix.qbank.waitUntil
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class QbankAnswerActivityTest {

    /** The clock is one for the app: an answer page that an earlier test left open may have left it marked running. */
    @Before
    fun stopTheClock() = AnswerTimer.getInstance().stop()

    @Test
    fun aChapterPaperIsAnsweredHandedInAndItsReportShown() {
        // One paper of type 2 with two single-choice titles, whose right answers are A and B in
        // turn.
        startQbank("{\"qbankModels\":[{\"skuId\":5,\"subId\":11,\"code\":-446,\"modelName\":\"做题记录\"}]," +
                "\"qbankPapers\":[{\"id\":1,\"type\":2,\"name\":\"第一章\",\"totalScore\":0,\"difficulty\":2}]," +
                "\"qbankTitles\":[" +
                "{\"titleId\":1,\"des\":\"第1题\",\"paperId\":1,\"typeName\":\"单选题\",\"typeModel\":1,\"answers\":[\"A\"],\"options\":[{\"sortStr\":\"A\",\"optionContent\":\"对\"},{\"sortStr\":\"B\",\"optionContent\":\"错\"}]}," +
                "{\"titleId\":2,\"des\":\"第2题\",\"paperId\":1,\"typeName\":\"单选题\",\"typeModel\":1,\"answers\":[\"B\"],\"options\":[{\"sortStr\":\"A\",\"optionContent\":\"对\"},{\"sortStr\":\"B\",\"optionContent\":\"错\"}]}]}")
        val app = RuntimeEnvironment.getApplication()

        // The builder starts the page itself; the test only takes the started intent, so the
        // activity's lifecycle stays in the test's hands.
        PaperIntentBuilder(app, 2, -1).setPaperId("1").start()
        val answerIntent = shadowOf(app).nextStartedActivity
        assertEquals(QbankAnswerActivity::class.java.name, answerIntent.component!!.className)
        val answer = Robolectric.buildActivity(QbankAnswerActivity::class.java, answerIntent).setup().get()
        // Titles load asynchronously, so nothing on the page can be checked until the live data
        // holds a non-empty list.
        waitUntil { answer.viewModel.titlesLive.value?.isNotEmpty() == true }
        // a practice paper's clock counts up from the time used
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals("00:02", answer.findViewById<TextView>(R.id.qbank_title_tv_time)!!.text.toString())

        // the user picks A for the first title and hands the paper in
        answer.viewModel.getTitleAt(0).userAnswers = arrayListOf("A")
        answer.viewModel.submitAnswers(3)
        var reportIntent = shadowOf(app).nextStartedActivity
        // The first read may be null because hand-in finishes later. Once an intent is held, the
        // elvis keeps it, so no further started activity is taken off the queue.
        waitUntil { reportIntent = reportIntent ?: shadowOf(app).nextStartedActivity; reportIntent != null }
        assertEquals(QbankPractiseReportActivity::class.java.name, reportIntent!!.component!!.className)

        val report = Robolectric.buildActivity(QbankPractiseReportActivity::class.java, reportIntent).setup().get()
        val right = report.findViewById<TextView>(R.id.qbank_tv_r_topic_rightnum)!!
        waitUntil { right.text.isNotEmpty() }
        // One right answer: title 1 got A, which is right, and title 2 was left blank.
        assertEquals("1", right.text.toString())
        // the report and the records list date the hand-in
        val today = java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date())
        // The label is five characters and a yyyy-MM-dd date ten, so the first 15 characters are
        // label plus today's date.
        assertEquals("交卷时间：$today", report.findViewById<TextView>(R.id.qbank_tv_ptr_time)!!.text.toString().substring(0, 15))
        val records = Robolectric.buildActivity(QbankQuestionRecordActivity::class.java, openHomeModule(0, 1)).setup().get()
        // Exactly one record is expected, the paper just handed in; its doTime's first ten
        // characters are the date.
        waitUntil { records.recordAdapter.data.size == 1 }
        assertEquals(today, records.recordAdapter.data[0].doTime?.substring(0, 10))
    }

    @Test
    fun aTitlesTimeStopsWhileItsPageIsSwipedAway() {
        startQbank("{\"qbankPapers\":[{\"id\":7,\"type\":2,\"name\":\"第二章\",\"totalScore\":0}]," +
                "\"qbankTitles\":[{\"titleId\":71,\"des\":\"第1题\",\"paperId\":7,\"typeName\":\"单选题\",\"typeModel\":1,\"answers\":[\"A\"]," +
                "\"options\":[{\"sortStr\":\"A\",\"optionContent\":\"对\"},{\"sortStr\":\"B\",\"optionContent\":\"错\"}]}]}")
        val app = RuntimeEnvironment.getApplication()
        PaperIntentBuilder(app, 2, -1).setPaperId("7").start()
        val answer = Robolectric.buildActivity(QbankAnswerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        waitUntil { answer.get().viewModel.titlesLive.value?.isNotEmpty() == true }
        // Two seconds pass while the only title is showing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        // two seconds on the title, then three on the answer card after it
        answer.get().findViewById<androidx.viewpager.widget.ViewPager>(R.id.qbank_answer_vp_title)!!.currentItem = 1
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        answer.get().viewModel.getTitleAt(0).userAnswers = arrayListOf("A")
        answer.get().viewModel.submitAnswers(3)
        val answers = server.LocalServer.get().store().table("qbankUserAnswers")
        waitUntil { answers.all().isNotEmpty() }
        // Only the 2 seconds spent on the title count, not the 3 seconds on the next page;
        // single() also requires exactly one stored answer row.
        assertEquals("2", answers.all().single()["useTime"].toString())
        answer.pause().stop().destroy()
    }

    @Test
    fun aTimedExamCountsDownFromItsLimitAndAtTheLimitMustBeHandedIn() {
        // A type 3 paper with a totalTime of 1, which the page shows as a countdown from 01:00.
        startQbank("{\"qbankPapers\":[{\"id\":2,\"type\":3,\"name\":\"模拟卷\",\"totalTime\":1,\"totalScore\":0,\"difficulty\":2}]," +
                "\"qbankTitles\":[{\"titleId\":3,\"des\":\"第1题\",\"paperId\":2,\"typeName\":\"单选题\",\"tiJudge\":\"每题1分\",\"typeModel\":1,\"answers\":[\"A\"],\"options\":[{\"sortStr\":\"A\",\"optionContent\":\"对\"},{\"sortStr\":\"B\",\"optionContent\":\"错\"}]}]}")
        val app = RuntimeEnvironment.getApplication()

        // a past paper (source 3) opens on its introduction, whose start button opens the answer page
        PaperIntentBuilder(app, 3, -1).setPaperId("2").start()
        val intro = Robolectric.buildActivity(QbankTypeIntroductionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        intro.findViewById<TextView>(R.id.qbank_tv_type_start)!!.performClick()
        val answerIntent = shadowOf(app).nextStartedActivity
        assertEquals(QbankAnswerActivity::class.java.name, answerIntent.component!!.className)
        val answer = Robolectric.buildActivity(QbankAnswerActivity::class.java, answerIntent).setup()
        val time = answer.get().findViewById<TextView>(R.id.qbank_title_tv_time)!!
        // The countdown text appears only after the paper loads, so the wait is for the limit
        // itself; the assert repeats the check for a clear failure message.
        waitUntil { time.text.toString() == "01:00" }
        assertEquals("01:00", time.text.toString())

        // second by second: each frame drawn after a tick moves the looper's clock on a little
        repeat(59) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        // 60 seconds minus the 59 idled ones leaves 00:01.
        assertEquals("00:01", time.text.toString())
        // The 60th second brings the clock to zero and opens the time-up dialog.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val timeUp = ShadowDialog.getLatestDialog()!!
        assertEquals("考试时间已到,请交卷!", timeUp.findViewById<TextView>(R.id.qbank_dialog_common_content)!!.text.toString())
        // The left button is hidden, so handing in is the dialog's only way out.
        assertEquals(View.GONE, timeUp.findViewById<View>(R.id.qbank_dialog_common_left_tv)!!.visibility)
        assertEquals("交卷", timeUp.findViewById<TextView>(R.id.qbank_dialog_common_btn_tv)!!.text.toString())
        // The click goes to the button's container view, not its text, which is the view that
        // reacts.
        timeUp.findViewById<View>(R.id.qbank_dialog_common_btn_ll)!!.performClick()
        var reportIntent = shadowOf(app).nextStartedActivity
        waitUntil { reportIntent = reportIntent ?: shadowOf(app).nextStartedActivity; reportIntent != null }
        // An exam paper opens the exam report, unlike the practice report of the first test.
        assertEquals(QbankExamReportActivity::class.java.name, reportIntent!!.component!!.className)
        answer.destroy()
    }

    @Test
    fun aTitlesAudioIsHandedToThePlayerFromItsVoiceBarAndLetGoWithThePage() {
        // The title carries desAudio, which is what gives the page its voice bar.
        startQbank("{\"qbankPapers\":[{\"id\":4,\"type\":2,\"name\":\"听力\",\"totalScore\":0}]," +
                "\"qbankTitles\":[{\"titleId\":41,\"des\":\"听音频\",\"desAudio\":\"http://audio.example/41.mp3\",\"paperId\":4,\"typeName\":\"单选题\",\"typeModel\":1,\"answers\":[\"A\"]," +
                "\"options\":[{\"sortStr\":\"A\",\"optionContent\":\"对\"},{\"sortStr\":\"B\",\"optionContent\":\"错\"}]}]}")
        val app = RuntimeEnvironment.getApplication()
        PaperIntentBuilder(app, 2, -1).setPaperId("4").start()
        val answer = Robolectric.buildActivity(QbankAnswerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The voice bar becomes visible only once the title page is laid out, so this waits for it
        // before clicking play.
        waitUntil { answer.get().findViewById<View>(R.id.qbank_video)?.visibility == View.VISIBLE }

        answer.get().findViewById<View>(R.id.rl_play)!!.performClick()
        // PlayerManager is one instance for the app; a click on the play area hands it the title's
        // audio URL.
        assertEquals(true, PlayerManager.getInstance().isCurrentUrl("http://audio.example/41.mp3"))
        answer.pause().stop().destroy()
        // After the page is destroyed the player no longer holds that URL, so it cannot carry over
        // into another page.
        assertEquals(false, PlayerManager.getInstance().isCurrentUrl("http://audio.example/41.mp3"))
    }

    @Test
    fun aCompositeTitleShowsItsMaterialWithItsQuestionsPagedBeneath() {
        val option = "\"options\":[{\"sortStr\":\"A\",\"optionContent\":\"对\"},{\"sortStr\":\"B\",\"optionContent\":\"错\"}]"
        // A title of typeModel 4 whose two childTitles are its questions; the children carry no
        // paperId of their own.
        startQbank("{\"qbankPapers\":[{\"id\":6,\"type\":2,\"name\":\"案例\",\"totalScore\":0}]," +
                "\"qbankTitles\":[{\"titleId\":61,\"des\":\"甲公司的资料\",\"paperId\":6,\"typeName\":\"不定项\",\"typeModel\":4,\"childTitles\":[" +
                "{\"titleId\":62,\"des\":\"问一\",\"typeModel\":1,\"answers\":[\"A\"],$option},{\"titleId\":63,\"des\":\"问二\",\"typeModel\":1,\"answers\":[\"B\"],$option}]}]}")
        val app = RuntimeEnvironment.getApplication()
        PaperIntentBuilder(app, 2, -1).setPaperId("6").start()
        val answer = Robolectric.buildActivity(QbankAnswerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // One child page per question; the safe calls cover the time before the pager and its
        // adapter exist.
        waitUntil { answer.get().findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_child_title)?.adapter?.count == 2 }

        assertEquals(2, answer.get().findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_child_title)!!.adapter!!.count)
        // The stem area shows the parent title's des, the shared material.
        assertEquals("甲公司的资料", answer.get().findViewById<TextView>(R.id.tv_questions_stems)!!.text.toString())
        answer.pause().stop().destroy()
    }

    @Test
    fun theMoreMenuEnlargesTheTextAndSendsATitlesErrorReport() {
        startQbank("{\"qbankPapers\":[{\"id\":1,\"type\":2,\"name\":\"第一章\",\"totalScore\":0}]," +
                "\"qbankTitles\":[{\"titleId\":1,\"des\":\"第1题\",\"paperId\":1,\"typeName\":\"单选题\",\"typeModel\":1,\"answers\":[\"A\"]," +
                "\"options\":[{\"sortStr\":\"A\",\"optionContent\":\"对\"},{\"sortStr\":\"B\",\"optionContent\":\"错\"}]}]}")
        val app = RuntimeEnvironment.getApplication()
        PaperIntentBuilder(app, 2, -1).setPaperId("1").start()
        val answer = Robolectric.buildActivity(QbankAnswerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        waitUntil { answer.get().viewModel.titlesLive.value?.isNotEmpty() == true }

        answer.get().findViewById<View>(R.id.qbank_title_iv_more)!!.performClick()
        // The more icon opens a popup window, whose content view holds the menu rows.
        val menu = shadowOf(app).latestPopupWindow!!.contentView
        menu.findViewById<View>(R.id.qbank_tv_answer_more_size_l)!!.performClick()
        // The size option is saved as 3 under QBANK_FONT_SIZE in the qbank-setting preferences.
        assertEquals(3, com.blankj.utilcode.util.SPUtils.getInstance("qbank-setting").getInt("QBANK_FONT_SIZE"))

        // The error-report row opens an AlertDialog with a text field for the report.
        menu.findViewById<View>(R.id.qbank_cl_answer_more_jiucuo)!!.performClick()
        val report = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The dialog's text field is found by walking its decor view rather than by an id.
        findEditText(report.window!!.decorView)!!.setText("答案应为B")
        report.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { server.LocalServer.get().store().table("qbankFeedbacks").all().isNotEmpty() }
        val sent = server.LocalServer.get().store().table("qbankFeedbacks").all().single()
        assertEquals("答案应为B", sent["content"])
        // titleId is compared as a Long, because a boxed Int 1 would not equal the stored Long
        // value.
        assertEquals(1L, sent["titleId"])
        answer.pause().stop().destroy()
    }

    /**
     * Depth-first search in child order; the sequence is lazy, so it stops at the first EditText
     * it finds and returns null when there is none.
     */
    private fun findEditText(view: View): android.widget.EditText? = when (view) {
        is android.widget.EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findEditText(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
