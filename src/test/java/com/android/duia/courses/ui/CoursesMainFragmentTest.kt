package com.android.duia.courses.ui

import duia.duiaapp.login.waitFor
import android.content.Intent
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
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class CoursesMainFragmentTest {

    @Before
    fun seed() {
        val today = System.currentTimeMillis()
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
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, centre).commitNow()
        showPublicClasses(centre)
        val page = centre.childFragmentManager.fragments.first { it is PublicClassFragment }
        lateinit var list: RecyclerView
        waitFor { page.view != null && page.requireView().findViewById<RecyclerView>(R.id.ssx_course_rv)!!.also { list = it }.childCount > 0 }
        return list
    }

    /** The app's own receivers (initApp), without those that earlier tests' applications left in the static manager. */
    private fun appReceivers() {
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        SoLoader.setInTestMode()
        PrivacyManager.instance.initializer!!.runInitializer()
    }

    private fun nextScreen(): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    @Test
    fun aGuestLandsOnTheSkusPublicClassesAndIsAskedToLogInToSubscribe() {
        appReceivers()
        val list = publicClassRow { }

        assertEquals(1, list.childCount)
        assertEquals("Tax law live", list.getChildAt(0).findViewById<TextView>(R.id.ol_live_title_tv)!!.text.toString())
        list.getChildAt(0).findViewById<TextView>(R.id.ol_live_action_tv)!!.performClick()
        assertEquals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity", nextScreen().component!!.className)
    }

    @Test
    fun aLoggedInUserSubscribesFromThePublicClassesTabAndTheServerCountsIt() {
        UserSession.login(7, "token", "13800000000", "name", "", 1)
        val list = publicClassRow { it.selectTabByTitle("直播公开课") }
        list.getChildAt(0).findViewById<TextView>(R.id.ol_live_action_tv)!!.performClick()
        val server = LocalServer.get()
        waitFor { server.store().table("openLiveSubscribes").all().isNotEmpty() }
        waitFor { list.getChildAt(0).findViewById<TextView>(R.id.ol_live_people_num_tv)!!.text.toString() == "6人预约" }

        assertEquals("已预约", list.getChildAt(0).findViewById<TextView>(R.id.ol_live_action_tv)!!.text.toString())
        assertEquals("6人预约", list.getChildAt(0).findViewById<TextView>(R.id.ol_live_people_num_tv)!!.text.toString())
        assertEquals(6L, (server.store().table("openLives").find("id", 1)!!["subscribeNum"] as Number).toLong())
    }

    @Test
    fun aLiveClassTappedInThePublicClassesOpensTheLiveRoomThroughTheAppsReceiver() {
        appReceivers()
        LocalServer.get().store().table("openLives").find("id", 1)!!["states"] = 1
        val list = publicClassRow { }
        assertEquals("进入直播", list.getChildAt(0).findViewById<TextView>(R.id.ol_live_action_tv)!!.text.toString())
        list.getChildAt(0).findViewById<TextView>(R.id.ol_live_action_tv)!!.performClick()
        val room = nextScreen()
        assertEquals("duia.living.sdk.living.play.view.LivingActivity", room.component!!.className)
        assertEquals("Tax law live", room.getStringExtra("title"))
    }
}
