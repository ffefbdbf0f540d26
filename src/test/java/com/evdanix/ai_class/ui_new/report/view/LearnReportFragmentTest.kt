/*
 * Hosts a LearnReportFragment in a bare FragmentActivity with a page index and class 30 (sku 4).
 * Before adding it, the test seeds the user's learn records and polls until the first row is
 * attached. Page 3 lists papers: a done paper opens QbankPractiseReportActivity and sets the
 * device sku to the class's sku. A custom paper (paperType 3) shows a toast instead and starts
 * nothing. Page 2 lists watched videos, and a row starts VideoPlayActivity; with manifest checking
 * on, the test then builds that activity and reads the course, sku and lecture from its text.
 */
package com.evdanix.ai_class.ui_new.report.view

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evdanix.ai_class.R
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import com.google.gson.Gson
import device.DeviceInfo2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class LearnReportFragmentTest {

    /** The question bank page (index 3, or another) of class 30 (sku 4), with the user's papers seeded. */
    private fun open(papers: String, index: Int = 3): LearnReportFragment {
        AppStateHelper.grantPermission()
        UserSession.login(7, "token", "13800000000", "小明", "", 1)
        LocalServer.get().reset().seed("""{"classLearnRecords":[$papers]}""")
        val fragment = LearnReportFragment()
        fragment.arguments = Bundle().apply {
            putInt("index", index)
            putParcelable("classBean", Gson().fromJson("""{"classId":30,"skuId":4}""", ClassListBean::class.java))
        }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment and creates its view at once, so the loop below can read
        // its recyclerView straight away.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val deadline = System.currentTimeMillis() + 15000
        // If no row comes within 15 s the helper still returns, and a test's getChildAt(0) then
        // gives null.
        while (fragment.recyclerView.childCount == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return fragment
    }

    @Test
    fun theQuestionBankPageListsThePapersAndOpensADonePapersReportInTheClassSku() {
        // Two records are seeded: a type 3 paper and a type 0 course; page 3 shows only the paper,
        // hence one item.
        val fragment = open("""{"classId":30,"userId":7,"type":3,"date":"2026-12-11","paperType":2,"subId":12,
            "paperId":"p1","userPaperId":"u1","paperName":"章节练习一"},
            {"classId":30,"userId":7,"type":0,"date":"2026-12-12","courseName":"第一讲"}""")

        val row = fragment.recyclerView.getChildAt(0)
        assertEquals("章节练习一", row.findViewById<TextView>(R.id.report_record_name)!!.text.toString())
        assertEquals(1, fragment.adapter.itemCount)
        row.performClick()
        val paper = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(QbankPractiseReportActivity::class.java.name, paper.component!!.className)
        // The class bean's skuId 4 becomes the sku stored for the application when the report
        // opens.
        assertEquals(4L, DeviceInfo2.getSkuId(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun aWatchedVideoOpensThePlayPage() {
        // A type 2 record with courseId 5 and lectureId 6, shown on page 2.
        val fragment = open("""{"classId":30,"userId":7,"type":2,"date":"2026-12-11","courseId":5,"lectureId":6}""", 2)

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true) // a screen not in the manifest throws, as on a device
        fragment.recyclerView.getChildAt(0).performClick()
        val play = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(com.evdanix.video.VideoPlayActivity::class.java.name, play?.component?.className)
        val shown = Robolectric.buildActivity(com.evdanix.video.VideoPlayActivity::class.java, play).setup().get()
        val text = shown.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView
        // The play screen's one TextView carries the courseId 5, the class's sku 4 and the
        // lectureId 6.
        assertEquals("此处不能播放视频\n课程：5（项目：4）\n讲：6", text.text.toString())
    }

    @Test
    fun aCustomPaperOfTheSkuIsForItsVipStudentsOnly() {
        // paperType 3, unlike the paperType 2 paper that opened its report above.
        val fragment = open("""{"classId":30,"userId":7,"type":3,"date":"2026-12-11","paperType":3,"paperId":"p2",
            "userPaperId":"u2","paperName":"自主组卷"}""")

        fragment.recyclerView.getChildAt(0).performClick()
        assertEquals("只有本项目的VIP学员才可以学习", ShadowToast.getTextOfLatestToast())
        // null means the click started no activity at all, only the toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
