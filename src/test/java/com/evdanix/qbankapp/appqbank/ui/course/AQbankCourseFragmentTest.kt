/*
 * Tests the course tab of the main screen against the local server. It covers which open and
 * system classes the left list shows for the chosen subject, the login prompt on the classes page,
 * a reservation kept on the server, and a balance payment that opens only the payment page. Tests
 * seed server JSON, set sku 3 through DeviceInfo2, build AQbankMainActivity and tap the course
 * tab. They then poll with idleUntil because data arrives off the main thread. The list is
 * measured and laid out by hand so that its rows exist as child views before texts() reads them.
 */
package com.evdanix.qbankapp.appqbank.ui.course

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.ui_new.course_home.CourseHomeActivity
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.qbankapp.AQbankMainActivity
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import device.DeviceInfo2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pay.webview.PayWebActivity
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class AQbankCourseFragmentTest {

    /**
     * Collects the text of every TextView in child order, including empty and hidden ones; callers
     * filter out empties themselves.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Sleeps so background threads can deliver their results, then idles the looper to run what
     * they posted; it returns after 15 s even if done() is still false, leaving the following
     * assertions to report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun courseTabListsTodaysOpenClassesLiveFirstThenTheSystemClassesAndClassesAskForLogin() {
        // Seeds three open classes, two for appId 3 and one for appId 5, plus one baoban for appId
        // 3; with sku 3 set, the class for appId 5 must not appear.
        LocalServer.get().reset().seed("""{
            "openClasses":[
              {"appId":3,"type":1,"id":1,"title":"明天的课","states":0,"subscribeNum":4,"startTime":"19:00","endTime":"20:00"},
              {"appId":3,"type":1,"id":2,"title":"正在直播","states":1,"subscribeNum":9,"startTime":"10:00","endTime":"11:00"},
              {"appId":5,"type":1,"id":3,"title":"别的科目","states":1}],
            "baobans":[{"appId":3,"appType":9,"id":7,"name":"全程班"}]}""")
        AppStateHelper.grantPermission()
        DeviceInfo2.setSkuId(AppContextHelper.getContext(), 3)
        val activity = Robolectric.buildActivity(AQbankMainActivity::class.java).setup().get()

        activity.findViewById<View>(com.evdanix.qbankapp.R.id.tv_main_tab_course)!!.performClick()
        // Waits until the adapter holds six or more items, enough for the seeded rows and their
        // headings, or until the deadline passes.
        idleUntil { (activity.findViewById<RecyclerView>(R.id.rlv_course_left)?.adapter?.itemCount ?: 0) >= 6 }
        val list = activity.findViewById<RecyclerView>(R.id.rlv_course_left)!!
        // Measuring exactly 1080 by 5000 and laying out at that size gives the list room to bind
        // every row as a child view that texts() can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)

        assertEquals(listOf("选课", "班级"), texts(activity.findViewById(R.id.idx_course_title)!!))
        val shown = texts(list).filter { it.isNotEmpty() }
        // The live class (states 1) must come right after the heading and its 更多 link, ahead of
        // the upcoming class, although the seed lists it second.
        assertEquals(listOf("今日直播公开课", "更多", "正在直播"), shown.take(3))
        assertTrue(shown.containsAll(listOf("进入直播", "明天的课", "4人已预约", "预约", "系统班", "全程班")))
        assertTrue("别的科目" !in shown)

        // 班级页：未登录时请先登录
        activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_course)!!.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cl_ai_comm_list_nologin)!!.visibility)
    }

    @Test
    fun aLoggedInUsersTapOnReserveKeepsTheReservationOnTheServer() {
        LocalServer.get().reset().seed("""{"openClasses":[{"appId":3,"type":1,"id":1,"title":"明天的课","states":0,
            "subscribeNum":4,"startTime":"19:00","endTime":"20:00"}]}""")
        AppStateHelper.grantPermission()
        DeviceInfo2.setSkuId(AppContextHelper.getContext(), 3)
        // Logs in user 7; the stored reservation must carry that user id.
        UserSession.login(7, "t", "13800000000", "lin", "", 12)
        val activity = Robolectric.buildActivity(AQbankMainActivity::class.java).setup().get()
        activity.findViewById<View>(com.evdanix.qbankapp.R.id.tv_main_tab_course)!!.performClick()
        idleUntil { (activity.findViewById<RecyclerView>(R.id.rlv_course_left)?.adapter?.itemCount ?: 0) >= 2 }
        val list = activity.findViewById<RecyclerView>(R.id.rlv_course_left)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)

        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_course_open_class_action) }
            .single { it.text == "预约" }.performClick()
        val reservations = LocalServer.get().store().table("openClassReservations")
        idleUntil { ShadowToast.getTextOfLatestToast() == "预约成功" }
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast())
        // Expects exactly one reservation row, holding id 1 (the seeded class) and userId 7; both
        // values go through toString, so a stored number or string matches alike.
        assertEquals(listOf("1", "7"), reservations.all().single().let { listOf(it["id"], it["userId"]).map(Any?::toString) })
    }

    @Test
    fun payingAClasssBalanceOpensOnlyThePaymentPage() {
        AppStateHelper.grantPermission()
        val activity = Robolectric.buildActivity(AQbankMainActivity::class.java).setup().get()
        activity.findViewById<View>(com.evdanix.qbankapp.R.id.tv_main_tab_course)!!.performClick()
        activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_course)!!.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val classes = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<AQbankCourseRightFragment>().single()

        // opened drains every activity started so far, in order; the first call empties what setup
        // left, so the second call sees only what the click started.
        val opened = { generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toList() }
        opened()
        // a class whose opening notice is unread: its own tap would open the course home first
        classes.OnItemClick(0, ClassListBean().apply { orderId = 5; classOpenNoticeStatus = 1 }, 16711956)
        // Exactly one started activity is allowed, and it must be the payment page.
        assertEquals(listOf(PayWebActivity::class.java.name), opened())
    }
}
