/*
 * Robolectric tests for the "me" tab of the main activity, run against the in-process LocalServer
 * that each test resets and seeds with JSON before the activity is built. Each test grants
 * permissions, may log in through UserSession, builds AQbankMainActivity and clicks the me tab. It
 * then either polls the main looper until a server answer reaches the views, or reads the activity
 * it started or the latest toast. Tests that log in clear the stored user entity first. The
 * student-id test routes RxJava's io scheduler into a queue, so it can choose when held requests
 * run relative to the login, and restores the plugins in a finally block.
 */
package com.evdanix.qbankapp.appqbank.ui.main

import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.common.AppConfig
import org.robolectric.RuntimeEnvironment
import com.evdanix.integral.ui.view.IntegralTasksCenterActivity
import com.evdanix.posters.ui.PosterNoticeListActivity
import com.evdanix.privacyguide.PrivacyManager
import com.evdanix.qbankapp.AQbankMainActivity
import com.evdanix.qbankapp.R
import com.evdanix.qbankapp.appqbank.ui.other.ScanQRCodeActivity
import com.evdanix.qbankapp.appqbank.ui.user.AQbankSettingActivity
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import com.facebook.soloader.SoLoader
import device.DeviceInfo2
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import duia.duiaapp.login.core.helper.LoginIntentHelper
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pay.webview.PayWebActivity
import server.LocalServer

/**
 * RobolectricTestRunner runs each test on the JVM against shadowed Android classes, which record
 * started activities, toasts and permission requests for the assertions below.
 */
@RunWith(RobolectricTestRunner::class)
class AQbankMeFragmentTest {

    @Test
    fun meTabShowsItsBannerAndTheLoggedOutStateOpensSettingsAndNoticesAndSendsRecordsToLogin() {
        // The only poster row takes its app type from AppConfig at run time, so the seed follows
        // the app under test; this row is what the banner loop below waits to see.
        LocalServer.get().reset().seed("""{"posters":[{"id":5,"appType":${AppConfig.getAppType()},"displayArea":"0","position":2,
            "type":1,"imgUrl":"/me.png"}]}""")
        AppStateHelper.grantPermission()
        // setup() drives create, start and resume, so the tab views exist before any click.
        val activity = Robolectric.buildActivity(AQbankMainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_main_tab_me)!!.performClick()
        val banner = activity.findViewById<View>(R.id.qbank_home_banner)!!
        // The loop waits at most 15 s. Each pass sleeps 20 ms so the server thread can answer,
        // then idles the main looper to run what the answer posted; on timeout the assertion below
        // fails.
        val deadline = System.currentTimeMillis() + 15000
        while (banner.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(View.VISIBLE, banner.visibility)

        // With no one logged in, the nickname shows the login/register prompt and the balance
        // shows ¥0.0.
        assertEquals("登录/注册", activity.findViewById<TextView>(R.id.tv_nickname)!!.text.toString())
        assertEquals("¥0.0", activity.findViewById<TextView>(R.id.tv_money)!!.text.toString())
        activity.findViewById<View>(R.id.iv_setting)!!.performClick()
        // nextStartedActivity removes the oldest recorded intent, so each click is checked against
        // its own intent in click order.
        assertEquals(AQbankSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.iv_message)!!.performClick()
        assertEquals(PosterNoticeListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.ll_record)!!.performClick()
        // The login intent for the record entry is read from the application's shadow, not the
        // activity's.
        val login = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // the login screen keeps where it was opened from (scene and position) for the screens after it
        Robolectric.buildActivity(LoginActivity::class.java, login).setup()
        // The singleton's bundle is read only after LoginActivity has been set up with the
        // recorded intent, and both keys are compared in one list so a mismatch shows both values.
        val source = LoginIntentHelper.getInstance().bundle
        assertEquals(listOf("tiku_index", "r_tiku"), listOf(source.getString("scene"), source.getString("position")))
    }

    @Test
    fun aCameraRequestThatIsCancelledOpensNoScanner() {
        LocalServer.get().reset()
        AppStateHelper.grantPermission()
        val activity = Robolectric.buildActivity(AQbankMainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_main_tab_me)!!.performClick()
        activity.findViewById<View>(R.id.iv_sys)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // lastRequestedPermission holds the permissions and request code of the activity's last
        // request; the same code is passed back below so the answer reaches the handler that
        // asked.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf("android.permission.CAMERA"), request.requestedPermissions.toList())
        // an interrupted request answers with no permissions and no results
        activity.onRequestPermissionsResult(request.requestCode, arrayOf(), intArrayOf())
        shadowOf(Looper.getMainLooper()).idle()
        // generateSequence stops at the first null, so this drains every recorded start and the
        // check covers all of them, not only the first.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(started.contains(ScanQRCodeActivity::class.java.name))
        assertEquals("权限获取失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun loggedInMeTabShowsTheUserAndTheCountsOfTheCurrentSubject() {
        val app = RuntimeEnvironment.getApplication()
        // Sku 3 and subject 31 match the seeded row's skuId and subId, so that row's counts are
        // the ones for the current subject.
        DeviceInfo2.setSkuId(app, 3)
        DeviceInfo2.setSubjectId(app, 3, 31)
        LocalServer.get().reset().seed("""{"qbankUserInfos":[{"userId":7,"skuId":3,"subId":31,"errorTotalNum":4,
            "collectTotalNum":2,"recordCount":9}]}""")
        AppStateHelper.grantPermission()
        LoginUserInfoHelper.getInstance().clearUser() // the user entity an earlier test kept (a new process holds none)
        // User id 7 matches the seeded row; the last argument, 12, is the value later shown as
        // 学号：12.
        UserSession.login(7, "t", "13800000000", "lin", "", 12)
        val activity = Robolectric.buildActivity(AQbankMainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_main_tab_me)!!.performClick()
        val errors = activity.findViewById<TextView>(R.id.tv_error_num)!!
        val student = activity.findViewById<TextView>(R.id.tv_stu_num)!!
        val deadline = System.currentTimeMillis() + 15000
        // the counts come with the server's answer; the tab may first show them empty, not "0"
        while ((errors.text.toString() != "4" || student.text.toString() != "学号：12") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("lin", activity.findViewById<TextView>(R.id.tv_nickname)!!.text.toString())
        assertEquals("学号：12", activity.findViewById<TextView>(R.id.tv_stu_num)!!.text.toString())
        // The seeded errorTotalNum 4, collectTotalNum 2 and recordCount 9 map, in that order, to
        // the error, collect and record text views.
        assertEquals(listOf("4", "2", "9"), listOf(R.id.tv_error_num, R.id.tv_collect_num, R.id.tv_record_num)
            .map { activity.findViewById<TextView>(it)!!.text.toString() })
        // 积分 and 签到 open the points centre
        listOf(R.id.ll_integral_layout, R.id.iv_qiandao_pic).forEach {
            activity.findViewById<View>(it)!!.performClick()
            // Each click's intent is taken off the application's shadow before the next click, so
            // the two entries are checked separately.
            assertEquals(IntegralTasksCenterActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun aStudentIdAskedForBeforeALoginIsNotKeptForTheUserWhoLoggedIn() {
        LocalServer.get().reset()
        AppStateHelper.grantPermission()
        LoginUserInfoHelper.getInstance().clearUser() // the user entity an earlier test kept (a new process holds none)
        // the requests wait until the login is in: the answer for nobody comes after it
        val held = java.util.concurrent.ConcurrentLinkedQueue<Runnable>()
        // The handler returns a scheduler whose executor only queues each runnable, so no io work
        // runs until the queue is drained below.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { held += it } }
        try {
            val activity = Robolectric.buildActivity(AQbankMainActivity::class.java).setup().get()
            activity.findViewById<View>(R.id.tv_main_tab_course)!!.performClick()
            // Showing the course pager's second page before any login is the step whose io work is
            // held in the queue.
            activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_course)!!.currentItem = 1
            shadowOf(Looper.getMainLooper()).idle()
            UserSession.login(7, "t", "13800000000", "lin", "", 12)
            // The plugins are reset before draining, so any io work the held tasks schedule goes
            // to the normal io scheduler and not back into this queue.
            RxJavaPlugins.reset()
            // poll() returns null once the queue is empty, which ends the sequence; the tasks run
            // on the test thread in the order they were queued.
            generateSequence { held.poll() }.forEach { it.run() }
            shadowOf(Looper.getMainLooper()).idle()
            activity.findViewById<View>(R.id.tv_main_tab_me)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // After the stale answer for the logged-out state has been delivered, the tab must
            // still show the logged-in user's id, 12.
            assertEquals("学号：12", activity.findViewById<TextView>(R.id.tv_stu_num)!!.text.toString())
        } finally {
            // RxJavaPlugins is global, so the reset also runs when an assertion above throws,
            // which keeps later tests on the real scheduler.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun aLoggedInUserWhoHasNotConsultedThePlannerIsOfferedTheUnlockEntry() {
        // The seeded wxMini row has consulted false, which is the case where the unlock entry
        // should appear.
        LocalServer.get().reset().seed("""{"wxMini":[{"originalId":"gh_1","consulted":false}]}""")
        AppStateHelper.grantPermission()
        LoginUserInfoHelper.getInstance().clearUser() // the user entity an earlier test kept (a new process holds none)
        UserSession.login(7, "t", "13800000000", "lin", "", 12)
        val activity = Robolectric.buildActivity(AQbankMainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_main_tab_me)!!.performClick()
        val unlock = activity.findViewById<View>(R.id.ll_unlock)!!
        // Right after the click the entry is still hidden; it turns visible only once the server's
        // answer has been handled.
        assertEquals(View.GONE, unlock.visibility)
        val deadline = System.currentTimeMillis() + 15000
        while (unlock.visibility == View.GONE && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(View.VISIBLE, unlock.visibility)
    }

    @Test
    fun myOrdersOpensTheWapOrderPageOfTheLoggedInUserAndASessionWithoutTokenIsAskedToLogIn() {
        LocalServer.get().reset()
        AppStateHelper.grantPermission()
        SoLoader.setInTestMode() // initApp starts Fresco
        // The !! fails the test if no initializer is registered; running it takes the app's
        // initApp path.
        PrivacyManager.instance.initializer!!.runInitializer()
        // a device has an id (Robolectric's has none)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2")
        LoginUserInfoHelper.getInstance().clearUser() // the user entity an earlier test kept (a new process holds none)
        // An empty token with an otherwise full login is the case the orders entry refuses with
        // the 请登录后查看 toast.
        UserSession.login(7, "", "13800000000", "lin", "", 12)
        val activity = Robolectric.buildActivity(AQbankMainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_main_tab_me)!!.performClick()
        activity.findViewById<View>(R.id.ll_order)!!.performClick()
        assertEquals("请登录后查看", ShadowToast.getTextOfLatestToast())

        // The same activity is reused without a rebuild, so the second click reads the session
        // that has the token "t".
        LoginUserInfoHelper.getInstance().clearUser() // the user entity an earlier test kept (a new process holds none)
        UserSession.login(7, "t", "13800000000", "lin", "", 12)
        activity.findViewById<View>(R.id.ll_order)!!.performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(PayWebActivity::class.java.name, page.component!!.className)
        // The page is opened with urlType "46" as a string extra.
        assertEquals("46", page.getStringExtra("urlType"))
        val user = Uri.parse(page.getStringExtra("url")).getQueryParameter("user")!!
        // getQueryParameter decodes the user parameter, which holds JSON text; contains checks
        // ignore key order and other fields, and userId must appear as the string "7".
        assertEquals(true, user.contains("\"userId\":\"7\"") && user.contains("\"mobile\":\"13800000000\""))
    }
}
