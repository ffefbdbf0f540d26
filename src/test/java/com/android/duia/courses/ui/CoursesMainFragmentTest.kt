/*
 * Runs the course centre fragment end to end inside a Robolectric activity against the seeded
 * local server. The tests follow tabs, list rows and taps through to started activities, calendar
 * rows, toasts and server tables. Every test starts from two of today's open classes, one per SKU,
 * with the device set to SKU 3; the special-courses test reseeds its own data. publicClassRow
 * hosts the centre, lets the caller pick a tab and waits for the public classes list to bind.
 * appReceivers rebuilds the app's local broadcast receivers, and nextScreen waits for and pops the
 * next started activity.
 */
package com.android.duia.courses.ui

import duia.duiaapp.login.waitFor
import android.Manifest
import android.content.Intent
import android.os.Looper
import android.provider.CalendarContract
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.soloader.SoLoader
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import com.evdanix.privacyguide.PrivacyManager
import device.DeviceInfo2
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowToast
import server.LocalServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CoursesMainFragmentTest {

    @Before
    fun seed() {
        val today = System.currentTimeMillis()
        // Both classes are today, with states 0 and five bookings. Only id 1 matches the SKU set
        // below, so the public list must show exactly one row.
        LocalServer.get().reset().seed("""{"openLives":[
            {"id":1,"skuId":3,"title":"Tax law live","startDate":$today,"startTime":"19:00","endTime":"20:00","subscribeNum":5,"states":0},
            {"id":2,"skuId":4,"title":"Other subject","startDate":$today,"startTime":"19:00","endTime":"20:00","subscribeNum":1,"states":0}]}""")
        AppStateHelper.grantPermission()
        DeviceInfo2.setSkuId(AppContextHelper.getContext(), 3)
    }

    /** The course centre in its host, the public classes page's first row once the sku's classes are shown. */
    private fun publicClassRow(showPublicClasses: (CoursesMainFragment) -> Unit): RecyclerView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SoLoader.setInTestMode()
        Fresco.initialize(activity)
        val centre = CoursesMainFragment()
        // commitNow attaches the centre and its child pages synchronously. That lets the lambda
        // switch tabs and lets the child-fragment search below find the page.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, centre).commitNow()
        showPublicClasses(centre)
        val page = centre.childFragmentManager.fragments.first { it is PublicClassFragment }
        lateinit var list: RecyclerView
        // The list is filled after the page attaches, so the wait polls until the view exists and
        // has at least one bound row, keeping the list as it goes.
        waitFor { page.view != null && page.requireView().findViewById<RecyclerView>(R.id.ssx_course_rv)!!.also { list = it }.childCount > 0 }
        return list
    }

    /** The app's own receivers (initApp), without those that earlier tests' applications left in the static manager. */
    private fun appReceivers() {
        // Clearing the static instance field makes the next getInstance build a manager for this
        // test's application. The privacy initializer then registers the app's receivers on that
        // manager.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        SoLoader.setInTestMode()
        PrivacyManager.instance.initializer!!.runInitializer()
    }

    private fun nextScreen(): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // peek leaves the intent queued, and the following nextStartedActivity removes it so a
        // later call sees the next launch.
        waitFor { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    @Test
    fun aGuestLandsOnTheSkusPublicClassesAndIsAskedToLogInToSubscribe() {
        appReceivers()
        val list = publicClassRow { }

        // A guest on SKU 3 sees only class 1, and tapping its action opens the login screen
        // instead of subscribing.
        assertEquals(1, list.childCount)
        assertEquals("Tax law live", list.getChildAt(0).findViewById<TextView>(R.id.ol_live_title_tv)!!.text.toString())
        list.getChildAt(0).findViewById<TextView>(R.id.ol_live_action_tv)!!.performClick()
        assertEquals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity", nextScreen().component!!.className)
    }

    @Test
    fun aLoggedInUserSubscribesFromThePublicClassesTabTheServerCountsItAndTheCalendarRemindsOfIt() {
        UserSession.login(7, "token", "13800000000", "name", "", 1)
        val app = RuntimeEnvironment.getApplication()
        // The calendar permissions let the subscription write a reminder event into the single
        // calendar set up below.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        // the device's calendar (Robolectric has no calendar provider): one calendar, id 4
        shadowOf(app.contentResolver).setCursor(CalendarContract.Calendars.CONTENT_URI,
            RoboCursor().apply { setColumnNames(listOf(CalendarContract.Calendars._ID)); setResults(arrayOf(arrayOf<Any>(4))) })
        val list = publicClassRow { it.selectTabByTitle("直播公开课") }
        list.getChildAt(0).findViewById<TextView>(R.id.ol_live_action_tv)!!.performClick()
        // Exactly one insert must target the events table. It carries calendar id 4 and the class
        // title wrapped in the reminder text.
        val event = shadowOf(app.contentResolver).insertStatements.single { it.uri == CalendarContract.Events.CONTENT_URI }.contentValues
        assertEquals(listOf(4, "<Tax law live>开课了"), listOf(event.getAsInteger(CalendarContract.Events.CALENDAR_ID),
            event.getAsString(CalendarContract.Events.DESCRIPTION)))
        val server = LocalServer.get()
        // The subscription must first reach the server's openLiveSubscribes table. Then the row
        // must redraw with its count raised from 5 to 6.
        waitFor { server.store().table("openLiveSubscribes").all().isNotEmpty() }
        waitFor { list.getChildAt(0).findViewById<TextView>(R.id.ol_live_people_num_tv)!!.text.toString() == "6人预约" }

        assertEquals("已预约", list.getChildAt(0).findViewById<TextView>(R.id.ol_live_action_tv)!!.text.toString())
        assertEquals("6人预约", list.getChildAt(0).findViewById<TextView>(R.id.ol_live_people_num_tv)!!.text.toString())
        // The stored count is read through Number so any integral type the store keeps passes as
        // 6.
        assertEquals(6L, (server.store().table("openLives").find("id", 1)!!["subscribeNum"] as Number).toLong())
    }

    @Test
    fun aLiveClassTappedInThePublicClassesOpensTheLiveRoomThroughTheAppsReceiver() {
        appReceivers()
        // Switching class 1 to states 1 in the store before the centre loads turns its action into
        // entering the live room.
        LocalServer.get().store().table("openLives").find("id", 1)!!["states"] = 1
        val list = publicClassRow { }
        assertEquals("进入直播", list.getChildAt(0).findViewById<TextView>(R.id.ol_live_action_tv)!!.text.toString())
        // The tap goes through the receivers registered by appReceivers, and the started activity
        // must carry the class title.
        list.getChildAt(0).findViewById<TextView>(R.id.ol_live_action_tv)!!.performClick()
        val room = nextScreen()
        assertEquals("duia.living.sdk.living.play.view.LivingActivity", room.component!!.className)
        assertEquals("Tax law live", room.getStringExtra("title"))
    }

    @Test
    fun theSpecialCoursesTabMarksTheUsersJoinedCourseAndEnrolsHimInAFreeOne() {
        val server = LocalServer.get().reset()
        // User 7 is in class 100, which has class type 5, so course 11 shows as joined. Course 12
        // costs 0 and maps to class 101 through type 6. Course 13 is type 0 and stays off this
        // tab, leaving exactly two rows.
        server.seed("""{"classStudents":[{"id":1,"userId":7,"classId":100}],"classes":[{"id":100,"classTypeId":5,"courseType":1},{"id":101,"classTypeId":6,"courseType":1}],
            "courses":[{"id":11,"comId":11,"sku":3,"type":1,"classTypeId":5,"title":"Joined topic","price":99},
                       {"id":12,"comId":12,"sku":3,"type":1,"classTypeId":6,"title":"Free topic","price":0},
                       {"id":13,"comId":13,"sku":3,"type":0,"classTypeId":7,"title":"System class","price":199}]}""")
        UserSession.login(7, "token", "13800000000", "name", "", 1)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SoLoader.setInTestMode()
        Fresco.initialize(activity)
        val centre = CoursesMainFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, centre).commitNow()
        centre.selectTabByTitle("专题课")
        val page = centre.childFragmentManager.fragments.first { it is SpecialCoursesFragment }
        lateinit var list: RecyclerView
        waitFor { page.view != null && page.requireView().findViewById<RecyclerView>(R.id.ssx_course_rv)!!.also { list = it }.childCount == 2 }
        // rows reads the title and action texts fresh on every call, so it can be polled after the
        // list reloads.
        val rows = { (0 until list.childCount).map { i -> listOf(R.id.ssx_course_tv_item_course_title, R.id.ssx_course_tv_item_course_action)
            .map { list.getChildAt(i).findViewById<TextView>(it)!!.text.toString() } } }
        assertEquals(listOf(listOf("Joined topic", "去学习"), listOf("Free topic", "报名")), rows())

        // Tapping the free course's action places an order for comId 12.
        list.getChildAt(1).findViewById<TextView>(R.id.ssx_course_tv_item_course_action)!!.performClick()
        // the order's state is asked for a second after it is placed
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); ShadowToast.getTextOfLatestToast() != null }
        assertEquals("报名成功!", ShadowToast.getTextOfLatestToast())
        // The stored order must end in the paid state.
        assertEquals("paid", server.store().table("courseOrders").find("comId", 12)!!["state"])
        // the list, loaded again, finds the user in the free course's class
        waitFor { rows().getOrNull(1)?.get(1) == "去学习" }
        assertEquals(listOf("Free topic", "去学习"), rows()[1])
    }
}
