/*
 * Opens the open-class list for subject 3 on a seeded LocalServer and checks what it shows and
 * where a row leads. openList runs the app's start steps, builds the activity, takes the page
 * fragment from the first fragment's children and waits for rows. One test expects only today's
 * class on today's tab. The other opens each row's detail, presses its action, runs the room
 * activity that starts, and reads the login info each room left in its player singleton.
 */
package com.evdanix.openlive.view

import android.content.Intent
import android.os.Looper
import android.view.View
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.evdanix.openlive.R
import com.evdanix.openlive.adapter.OpenLiveAdapter
import com.evdanix.opencourse.info.OpenCourseDetailActivity
import com.evdanix.privacyguide.PrivacyManager
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.AppStateHelper
import com.facebook.soloader.SoLoader
import device.DeviceInfo2
import duia.living.sdk.living.play.view.LivingActivity
import duia.living.sdk.record.play.view.RecordActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class OpenLiveActivityTest {

    /** The list (subject 3) with these openLives rows, open on today's tab once its rows show. */
    private fun openList(rows: String): Pair<ActivityController<OpenLiveActivity>, OpenLivePageFragment> {
        LocalServer.get().reset().seed("""{"openLives":[$rows]}""")
        // Subject 3 matches the skuId of every seeded row.
        DeviceInfo2.setSkuId(AppContextHelper.getContext(), 3)
        AppStateHelper.grantPermission()
        // Test mode must be set before the initializer below runs, so its image library loads no
        // native code here.
        SoLoader.setInTestMode()
        PrivacyManager.instance.initializer!!.runInitializer() // the app's start: Fresco for the rows' images

        val controller = Robolectric.buildActivity(OpenLiveActivity::class.java).setup()
        // The page sits one level down, in the first fragment's child manager; first() throws if
        // none is there.
        val page = controller.get().supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<OpenLivePageFragment>().first()
        val deadline = System.currentTimeMillis() + 15000
        // Rows come from the server asynchronously; a list still empty after fifteen seconds is
        // returned as is and the caller's asserts fail.
        while (page.listRv.childCount == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return controller to page
    }

    @Test
    fun todaysTabListsTheSubjectsClassesOfToday() {
        val now = System.currentTimeMillis()
        // 9 * 86400000 ms puts the replay nine days back, outside today's tab, so only the row
        // titled today must be listed.
        val (controller, page) = openList("""{"id":1,"skuId":3,"title":"today","startDate":$now,"states":1},
            {"id":2,"skuId":3,"title":"replay","startDate":${now - 9 * 86400000L},"states":2}""")
        assertEquals(listOf("today"), (page.listRv.adapter as OpenLiveAdapter).data.mapNotNull { it.title })
        // Destroying the controller ends the activity so its page does not stay open past this
        // test.
        controller.destroy()
    }

    @Test
    fun aClassOfTheListEntersItsLiveRoomOrReplaysItThroughTheDetail() {
        val now = System.currentTimeMillis()
        val (controller, page) = openList("""
            {"id":1201,"skuId":3,"title":"live","startDate":$now,"states":1,"ccRoomId":"ROOM-L1201","ccLiveId":"LIVE-L1201","videoId":"REC-L1201"},
            {"id":1202,"skuId":3,"title":"replay","startDate":$now,"states":2,"ccRoomId":"ROOM-L1202","ccLiveId":"LIVE-L1202","videoId":"REC-L1202"}""")
        val app = shadowOf(RuntimeEnvironment.getApplication())

        // the row opens its detail, whose 进入 (on air) or 回放 (replay) opens the room
        fun enter(row: Int): Intent {
            // Rows are laid out by now, since openList waited for a non-zero childCount.
            page.listRv.getChildAt(row).findViewById<View>(R.id.ol_open_live_click_v)!!.performClick()
            val detail = Robolectric.buildActivity(OpenCourseDetailActivity::class.java, app.nextStartedActivity).setup()
            detail.get().findViewById<View>(R.id.ol_detail_action)!!.performClick()
            detail.destroy()
            return app.nextStartedActivity
        }
        // enter(0) must yield the on-air class 1201 and enter(1) the replay 1202; idling lets each
        // room run its start before it is destroyed.
        Robolectric.buildActivity(LivingActivity::class.java, enter(0)).setup().also { shadowOf(Looper.getMainLooper()).idle() }.destroy()
        Robolectric.buildActivity(RecordActivity::class.java, enter(1)).setup().also { shadowOf(Looper.getMainLooper()).idle() }.destroy()
        controller.destroy()
        // loginInfo is private, so ReflectionHelpers reads it from each singleton; the live check
        // needs the room id, the replay check the room, live and record ids.
        assertEquals("ROOM-L1201", ReflectionHelpers.getField<LoginInfo>(DWLive.getInstance(), "loginInfo").roomId)
        val replay = ReflectionHelpers.getField<ReplayLoginInfo>(DWLiveReplay.getInstance(), "loginInfo")
        assertEquals(listOf("ROOM-L1202", "LIVE-L1202", "REC-L1202"), listOf(replay.roomId, replay.liveId, replay.recordId))
    }
}
