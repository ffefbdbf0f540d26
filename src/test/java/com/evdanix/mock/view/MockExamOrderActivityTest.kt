/*
 * Robolectric tests for MockExamOrderActivity and the history page it links to. setUp resets and
 * seeds a LocalServer with two class mock exams of open mock exam 3, one a day ahead and one
 * running now, plus a record, a class on sale, a share and a courseware file, and logs in user 7.
 * Each test opens the page through open(): it starts the page the way an app entry does, builds
 * the activity from the started intent and waits until both lists and the presenter's share flag
 * have settled. Tests then click rows and check toasts, started intents and rows the server
 * stored. tearDown restores the default MockHelper callback, logs out and destroys every opened
 * controller.
 */
package com.evdanix.mock.view

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.module_frame.mock.MockHelper
import com.evdanix.posters.model.PosterBean
import com.evdanix.qbankapp.appqbank.utils.PageJumpHelper
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import com.evdanix_mock.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.soloader.SoLoader
import device.DeviceInfo2
import duia.living.sdk.core.helper.jump.LVDataTransfer
import duia.living.sdk.record.play.view.RecordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.LocalServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MockExamOrderActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * All seeded times are offsets from this one reading. Exam 11 starts in 24 h; exam 12 started
     * an hour ago and ends in an hour, so the row states do not depend on the clock.
     */
    private val now = System.currentTimeMillis()
    private val hour = 3600_000L
    /**
     * The callback is saved when the test instance is built, so a test that replaces it can have
     * it restored in tearDown.
     */
    private val defaultCallBack = MockHelper.getInstance().mockCallBack
    private val opened = ArrayList<org.robolectric.android.controller.ActivityController<MockExamOrderActivity>>()

    @Before
    fun setUp() {
        AppStateHelper.grantPermission()
        com.blankj.utilcode.util.Utils.init(app)
        // Exam 11 (states 0) is still open for sign-up. Exam 12 is running, has an enabled record
        // for user 7 and a courseware path that matches the seeded mockCoursewares entry.
        LocalServer.get().reset().seed("{\"openMockExams\":[{\"id\":3}]," +
                "\"classMockExams\":[" +
                "{\"id\":11,\"openMockExamId\":3,\"name\":\"模考一\",\"paperId\":101,\"examStartTime\":${now + 24 * hour}," +
                "\"examEndTime\":${now + 26 * hour},\"reportTime\":${now + 27 * hour},\"states\":0}," +
                "{\"id\":12,\"openMockExamId\":3,\"name\":\"模考二\",\"paperId\":102,\"examStartTime\":${now - hour}," +
                "\"examEndTime\":${now + hour},\"reportTime\":${now + 2 * hour},\"states\":2,\"authorityUserId\":9," +
                "\"classDate\":$now,\"classStartTime\":\"19:00\",\"classEndTime\":\"21:00\",\"type\":1," +
                "\"pptUrl\":\"mock/courseware/12.pdf\"}]," +
                "\"mockRecords\":[{\"userId\":7,\"mockExamId\":12,\"c\":\"12\",\"paperId\":\"102\",\"examId\":12," +
                "\"examStates\":-1,\"enableStatus\":3,\"status\":0}]," +
                "\"baobans\":[{\"skuId\":5,\"id\":1,\"name\":\"会计系统班\"}]," +
                "\"mockShares\":[{\"userId\":7,\"openMockExamId\":3}]," +
                "\"mockCoursewares\":[{\"path\":\"mock/courseware/12.pdf\",\"content\":\"%PDF-1.4 mock\"}]}")
        // User 7 matches the userId in the seeded records and share, so the page treats them as
        // this user's.
        UserSession.login(7, "token", "13800000000", "lin", "", 0)
    }

    @After
    fun tearDown() {
        MockHelper.getInstance().setMockCallBack(defaultCallBack)
        UserSession.logout()
        opened.forEach { it.pause().stop().destroy() } // no page of one test receives the next one's events
    }

    /** The page as the home page's mock entry opens it, with its exams on screen (and the share known). */
    private fun open(shared: Boolean = true, start: () -> Unit = { MockHelper.getInstance().jumpToMockExamOrder(app, 0, 5) }): MockExamOrderActivity {
        start()
        val intent: Intent = shadowOf(app).nextStartedActivity
        val controller = Robolectric.buildActivity(MockExamOrderActivity::class.java, intent).setup()
        opened.add(controller)
        val activity = controller.get()
        // The private presenter field is read by reflection. The wait below ends only when its
        // hasShareAccess equals the shared argument, so tests start after the share lookup has
        // answered.
        val presenter = MockExamOrderActivity::class.java.getDeclaredField("presenter").apply { isAccessible = true }
        waitFor {
            list(activity).adapter!!.itemCount == 2 && activity.findViewById<RecyclerView>(R.id.rv_baoban)!!.adapter!!.itemCount == 1 &&
                    (presenter.get(activity) as mockpresenter.MockExamPresenter).hasShareAccess() == shared
        }
        return activity
    }

    private fun list(activity: MockExamOrderActivity) = activity.findViewById<RecyclerView>(R.id.rv_open_mock_exam)!!

    private fun row(activity: MockExamOrderActivity, position: Int): OpenMockExamView {
        val list = list(activity)
        // The list is measured and laid out at 1080 by 4000 so the RecyclerView binds its
        // children. Without this pass getChildAt has no row to return.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return list.getChildAt(position).findViewById(R.id.open_mock_exam_view)!!
    }

    private fun text(view: OpenMockExamView, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    /**
     * Polls every 20 ms for up to 20 s, advancing the main looper by 400 ms each round. The final
     * assert includes the latest toast in its message to show why the condition was not met.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), condition())
    }

    @Test
    fun pageShowsTheOpenMockExamsAndTheClassesOnSale() {
        val activity = open()

        val first = row(activity, 0)
        assertEquals("模考一", text(first, R.id.tv_mock_title))
        // Row 0 is exam 11, a day ahead, so it offers sign-up and has no appointments yet. Row 1
        // is the running exam 12, which offers to start and a replay.
        assertEquals("报名考试", text(first, R.id.tv_mock_qbank_btn))
        assertEquals("0人已预约", text(first, R.id.tv_mock_yuyue_count))
        val second = row(activity, 1)
        assertEquals("立即考试", text(second, R.id.tv_mock_qbank_btn))
        assertEquals("回放", text(second, R.id.tv_mock_living_btn))
        assertEquals(android.view.View.VISIBLE, activity.findViewById<TextView>(R.id.tv_label_baoban)!!.visibility)
    }

    @Test
    fun signingUpStoresTheAppointmentAndTheRowWaitsForTheExam() {
        val activity = open()

        // Signing up makes a server call, so the row's button only changes to the waiting text
        // once waitFor has run the answer through.
        row(activity, 0).findViewById<TextView>(R.id.tv_mock_qbank_btn)!!.performClick()
        waitFor { "等待考试" == text(row(activity, 0), R.id.tv_mock_qbank_btn) }

        assertEquals("1人已预约", text(row(activity, 0), R.id.tv_mock_yuyue_count))
        assertEquals("报名成功，开考10分钟有短信提醒", ShadowToast.getTextOfLatestToast())
        val stored = LocalServer.get().store().table("mockAppointments").all()
        assertEquals(1, stored.size)
        // The stored examId is the clicked exam's id 11, read back as a Long from the server
        // store.
        assertEquals(11L, stored[0]["examId"])
    }

    @Test
    fun startingAnExamOpensItsPaperAsAMockContestPaper() {
        val activity = open()

        row(activity, 1).findViewById<TextView>(R.id.tv_mock_qbank_btn)!!.performClick()

        val paper = shadowOf(app).nextStartedActivity
        assertEquals("com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity", paper.component!!.className)
        // The paper id 102 is passed as the string QBANK_ID, with source 9 and the exam id 12 as a
        // long.
        assertEquals("102", paper.getStringExtra("QBANK_ID"))
        assertEquals(9, paper.getIntExtra("QBANK_PAPER_SOURCE", 0))
        assertEquals(12L, paper.getLongExtra("QBANK_EXAM_ID", 0))
    }

    @Test
    fun coursewareIsDownloadedOnceAndOpened() {
        val activity = open()

        row(activity, 1).findViewById<TextView>(R.id.tv_mock_pdf_btn)!!.performClick()
        var viewer: Intent? = null
        waitFor {
            // nextStartedActivity removes the intent it returns, so the elvis keeps the first one
            // found instead of polling it away.
            viewer = viewer ?: shadowOf(app).nextStartedActivity
            viewer != null
        }

        assertEquals(OpenTextActivity::class.java.name, viewer!!.component!!.className)
        assertEquals("模考二", viewer!!.getStringExtra("fileName"))
        assertEquals("%PDF-1.4 mock", File(viewer!!.getStringExtra("filePath")!!).readText())
    }

    @Test
    fun aFailedCoursewareDownloadLeavesTheExamToBeStarted() {
        // Clearing the local download records stops an earlier download from being reused.
        // Emptying the server's coursewares makes the download fail.
        textdown.TextDownDbHelper.getInstance().daoSession.textDownBeanDao.deleteAll()
        LocalServer.get().store().table("mockCoursewares").all().toList().forEach { LocalServer.get().store().table("mockCoursewares").remove(it) }
        val activity = open()

        row(activity, 1).findViewById<TextView>(R.id.tv_mock_pdf_btn)!!.performClick()
        waitFor { "课件下载失败" == ShadowToast.getTextOfLatestToast() }
        // The failed download does not block the start button, which still opens the paper.
        row(activity, 1).findViewById<TextView>(R.id.tv_mock_qbank_btn)!!.performClick()

        assertEquals("com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity", shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun sharingFromTheShareDialogsRecordsTheShare() {
        LocalServer.get().store().table("mockShares").all().forEach { LocalServer.get().store().table("mockShares").remove(it) }
        // Delegating to the default callback keeps every other method, and only reports WeChat as
        // installed so the share dialog offers it.
        MockHelper.getInstance().setMockCallBack(object : MockHelper.MockCallBack by defaultCallBack {
            override fun isWXAppInstalled() = true
        })
        val activity = open(shared = false)

        row(activity, 0).findViewById<TextView>(R.id.tv_mock_qbank_btn)!!.performClick()
        ShadowLooper.idleMainLooper()
        val ask = activity.supportFragmentManager.findFragmentByTag("checkToShare")
        assertNotNull(ask)
        // Without a recorded share, the sign-up click opens the checkToShare dialog and stores no
        // appointment.
        assertTrue(LocalServer.get().store().table("mockAppointments").all().isEmpty())
        ask!!.requireView().findViewById<TextView>(com.evdanix_mock.R.id.tv_share)!!.performClick()
        ShadowLooper.idleMainLooper()
        val share = activity.supportFragmentManager.findFragmentByTag("share")!!
        share.requireView().findViewById<android.view.View>(R.id.ll_share_weixin)!!.performClick()

        waitFor { LocalServer.get().store().table("mockShares").all().isNotEmpty() }
        // Store.text turns the stored userId into its text form "7".
        assertEquals("7", server.Store.text(LocalServer.get().store().table("mockShares").all()[0]["userId"]))
    }

    @Test
    fun historyFromAMockPosterShowsTheUsersExamsAndOpensTheExamOrItsReport() {
        // Adds exam 13 of another open mock exam, already finished and past its report time, with
        // a reported record for user 7 that carries userPaperId u13.
        LocalServer.get().store().seed("{\"classMockExams\":[{\"id\":13,\"openMockExamId\":2,\"name\":\"往期模考\",\"paperId\":103," +
                "\"examStartTime\":${now - 5 * hour},\"examEndTime\":${now - 4 * hour},\"reportTime\":${now - 3 * hour}}]," +
                "\"mockRecords\":[{\"userId\":7,\"mockExamId\":13,\"c\":\"13\",\"paperId\":\"103\",\"userPaperId\":\"u13\"," +
                "\"examId\":13,\"enableStatus\":3,\"status\":100,\"score\":87.5}]}")
        DeviceInfo2.setSkuId(app, 5)
        SoLoader.setInTestMode()
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app)
        val order = open {
            // A poster with jumpType 18 and the duia_mockhome parameter leads to the same order
            // page, and its started intent is what open builds.
            PageJumpHelper.onPosterClick(app, PosterBean().apply { jumpType = 18; jumpParam = "{\"param\":\"duia_mockhome\"}" })
        }

        order.findViewById<TextView>(R.id.btn_mock_history)!!.performClick()
        val intent = shadowOf(app).nextStartedActivity
        val history = Robolectric.buildActivity(MockExamHistoryActivity::class.java, intent).setup()
        val list = history.get().findViewById<RecyclerView>(R.id.rv_mock_history)!!
        waitFor { list.adapter?.itemCount == 2 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        // The history lists the running exam 12 first and the reported exam 13 second.
        val (taking, reported) = listOf(list.getChildAt(0), list.getChildAt(1))
        fun shown(row: android.view.View) = listOf(row.findViewById<TextView>(R.id.tv_exam_name)!!.text.toString(),
                row.findViewById<TextView>(R.id.tv_exam_state)!!.text.toString())
        assertEquals(listOf(listOf("模考二", "立即考试"), listOf("往期模考", "查看报告")), listOf(shown(taking), shown(reported)))

        taking.findViewById<android.view.View>(R.id.ll_exam_state)!!.performClick()
        // Each intent is taken right after its own click, because nextStartedActivity removes what
        // it returns.
        val paper = shadowOf(app).nextStartedActivity
        reported.findViewById<android.view.View>(R.id.ll_exam_state)!!.performClick()
        val report = shadowOf(app).nextStartedActivity
        history.pause().stop().destroy()
        assertEquals(listOf("com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity", "102"),
                listOf(paper.component!!.className, paper.getStringExtra("QBANK_ID")))
        // The report is opened by the record's userPaperId u13, while the exam is opened by its
        // paperId 102.
        assertEquals(listOf("com.evdanix.qbank.ui.report.QbankModelTestActivity", "u13"),
                listOf(report.component!!.className, report.getStringExtra("QBANK_ID")))
    }

    @Test
    fun aReplayOpensTheRecordRoomWithTheExamsRoomAndPassword() {
        val exam = LocalServer.get().store().table("classMockExams").find("id", 12)!!
        // The replay fields are set on exam 12 before the page opens, so the loaded row carries
        // them to the record room.
        exam["ccRoomId"] = "room-12"; exam["playPass"] = "pass-12"; exam["ccLiveId"] = "live-12"; exam["videoId"] = "record-12"
        val activity = open()

        row(activity, 1).findViewById<TextView>(R.id.tv_mock_living_btn)!!.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(RecordActivity::class.java.name, intent.component!!.className)
        val room = Robolectric.buildActivity(RecordActivity::class.java, intent).setup()
        // The data is read after the record room's setup and before its destroy, and holds the
        // four ids handed over by the row.
        val data = LVDataTransfer.getInstance().lvData
        room.destroy()
        assertEquals(listOf("room-12", "pass-12", "live-12", "record-12"), listOf(data.vodPlayUrl, data.play_pass, data.vodccLiveId, data.vodccRecordId))
    }

    @Test
    fun theRankOfAReportedExamTheUserDidNotTakeIsRefusedWithAToast() {
        val exam = LocalServer.get().store().table("classMockExams").find("id", 12)!!
        // Exam 12 is moved into the past, with its report due an hour ago, and all records are
        // removed, so user 7 has no result for it.
        exam["examStartTime"] = now - 3 * hour; exam["examEndTime"] = now - 2 * hour; exam["reportTime"] = now - hour
        val records = LocalServer.get().store().table("mockRecords")
        records.all().toList().forEach { records.remove(it) }
        val activity = open()

        row(activity, 1).findViewById<android.view.View>(R.id.ll_mock_phb)!!.performClick()

        assertEquals("试卷已禁用", ShadowToast.getTextOfLatestToast())
        // The rank click is refused with a toast and starts no activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun guardedActionsAskForLoginAndRefuseADisabledPaper() {
        UserSession.logout()
        // With no user logged in, the share flag cannot be true, so the page is opened with shared
        // set to false.
        val loggedOut = open(shared = false)
        row(loggedOut, 0).findViewById<TextView>(R.id.tv_mock_qbank_btn)!!.performClick()
        assertEquals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity",
                shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(LocalServer.get().store().table("mockAppointments").all().isEmpty())

        UserSession.login(7, "token", "13800000000", "lin", "", 0)
        // User 7's record gets enableStatus 2, and starting exam 12 is then refused with a toast
        // and no started activity.
        LocalServer.get().store().table("mockRecords").all()[0]["enableStatus"] = 2
        val activity = open()
        row(activity, 1).findViewById<TextView>(R.id.tv_mock_qbank_btn)!!.performClick()
        assertEquals("试卷已禁用", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
