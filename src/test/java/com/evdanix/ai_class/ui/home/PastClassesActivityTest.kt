/*
 * Checks that the past-classes screen lists only ended system classes and that a row opens that
 * class's home. The seed enrols user 7 in three classes: a system class (courseType 0) that
 * stopped a day ago, a system class that stops a day from now, and a class with courseType 1 that
 * also stopped. The screen is reached the way the app reaches it: an ActionDispatcher action
 * starts an activity, and that captured intent builds PastClassesActivity. The list is then polled
 * until it has rows.
 */
package com.evdanix.ai_class.ui.home

import android.os.Looper
import java.time.Duration
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.ai_class.ui_new.course_home.CourseHomeActivity
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.helper.ActionDispatcher
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class PastClassesActivityTest {

    @Test
    fun onlyTheSystemClassesWhoseServiceEndedAreListedAndOneOpensItsHome() {
        // 86_400_000 ms is 24 × 3600 × 1000, one day, so the two stop times fall one day on either
        // side of the clock at test time.
        val past = System.currentTimeMillis() - 86_400_000L
        val future = System.currentTimeMillis() + 86_400_000L
        LocalServer.get().reset().seed("""{
            "classStudents":[{"id":1,"userId":7,"classId":100},{"id":2,"userId":7,"classId":200},{"id":3,"userId":7,"classId":300}],
            "classes":[{"id":100,"classTypeTitle":"Old system class","courseType":0,"classStopTime":$past},
                       {"id":200,"classTypeTitle":"Running class","courseType":0,"classStopTime":$future},
                       {"id":300,"classTypeTitle":"Old special class","courseType":1,"classStopTime":$past}]}""")
        AppStateHelper.grantPermission()
        UserSession.login(7, "token", "13800000000", "name", "", 1)
        // The dispatch is expected to start an activity, and nextStartedActivity on the next line
        // takes that intent. The screen is built from it, so any extras the dispatch adds reach
        // the activity.
        ActionDispatcher.dispatch(ActionDispatcher.PAST_CLASSES, null)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

        val activity = Robolectric.buildActivity(PastClassesActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rlv_course_home)!!
        // Polls for up to 15 s. The sleep gives background work real time to run, and idleFor
        // moves the paused main looper ahead 50 ms so that due and delayed posts run. The loop
        // stops as soon as the first row exists.
        val deadline = System.currentTimeMillis() + 15000
        while (list.childCount == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }

        // Exactly one row: class 200 is excluded because its stop time is in the future, and class
        // 300 is excluded because its courseType is 1.
        assertEquals(1, list.childCount)
        assertEquals("Old system class", list.getChildAt(0).findViewById<TextView>(R.id.tv_class_list_title)!!.text.toString())
        list.getChildAt(0).performClick()
        // nextStartedActivity removes intents as it returns them, so this is the one started by
        // the click, not the earlier dispatch.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CourseHomeActivity::class.java.name, opened.component!!.className)
        // The click must pass the class as a parcelable ClassListBean under "classBean", and its
        // classId must be the seeded 100.
        assertEquals(100, opened.getParcelableExtra<ClassListBean>("classBean")!!.classId)
    }
}
