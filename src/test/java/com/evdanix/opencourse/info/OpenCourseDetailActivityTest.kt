/*
 * Subscribes a logged-in user to an upcoming open class and checks the result handed back. The
 * detail is opened through OpenLiveJumper's own intent, and a click on its action button sends the
 * subscription. The loop then waits for RESULT_CHANGED, whose open_course extra carries the class
 * as JSON with the raised count and new state.
 */
package com.evdanix.opencourse.info

import android.os.Looper
import android.widget.TextView
import com.evdanix.openlive.R
import com.evdanix.openlive.bean.OpenLive
import com.evdanix.tool_core.entity.OpenClassesEntity
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import com.google.gson.Gson
import helper.OpenLiveJumper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class OpenCourseDetailActivityTest {

    @Test
    fun subscribingAnUpcomingClassIsStoredAndHandedBackWithTheNewCount() {
        val server = LocalServer.get().reset()
        // With states 0 and 4 subscribers the action reads subscribe; after the click the count
        // must be 5 and the state 1.
        server.seed("""{"openLives":[{"id":5,"skuId":3,"title":"Upcoming","startDate":0,"states":0,"subscribeNum":4}]}""")
        AppStateHelper.grantPermission()
        UserSession.login(7, "token", "13800000000", "name", "", 1)
        OpenLiveJumper.jump(OpenLive().apply { id = 5; title = "Upcoming"; subscribeNum = 4 })
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

        val activity = Robolectric.buildActivity(OpenCourseDetailActivity::class.java, intent).setup().get()
        val action = activity.findViewById<TextView>(R.id.ol_detail_action)!!
        assertEquals(activity.getString(R.string.ol_action_subscribe), action.text.toString())
        action.performClick()
        val deadline = System.currentTimeMillis() + 15000
        // The result code is set after the server answers, so the main looper is drained until it
        // appears or fifteen seconds pass.
        while (shadowOf(activity).resultCode != OpenCourseDetailActivity.RESULT_CHANGED && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val back = Gson().fromJson(shadowOf(activity).resultIntent.getStringExtra("open_course"), OpenClassesEntity::class.java)
        assertEquals(5, back.subscribeNum)
        assertEquals(1, back.state)
        assertEquals(activity.getString(R.string.ol_action_subscribed), action.text.toString())
        // Exactly one stored subscription for class 5, so one click writes one row.
        assertEquals(1, server.store().table("openLiveSubscribes").where("openLiveId", 5).size)
    }
}
