package com.evdanix.ai_class.ui_new.course_home

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.evdanix.ai_class.R
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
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
import util.DateUtil

@RunWith(RobolectricTestRunner::class)
class CourseHomeActivityTest {

    @Test
    fun theClassHomeShowsTheServicePeriodAndTheTeacherDialogues() {
        val stop = 1_700_000_000_000L
        LocalServer.get().reset().seed("""{
            "classShortInfos":[{"classStudentId":5,"classEnd":0,"classStopTime":$stop,"deadLine":$stop,"allowGua":0}],
            "teacherDialogues":[{"id":1,"userId":7,"classId":100,"name":"Q&A"}]}""")
        AppStateHelper.grantPermission()
        UserSession.login(7, "token", "13800000000", "name", "", 1)
        val bean = ClassListBean()
        bean.classId = 100
        bean.classStudentId = 5
        bean.classTypeTitle = "Spring class"
        AiClassFrameHelper.jumpSysCourseHomeActivity(bean)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

        val activity = Robolectric.buildActivity(CourseHomeActivity::class.java, intent).setup().get()
        val more = activity.findViewById<View>(R.id.tv_course_home_more)!!
        val deadline = System.currentTimeMillis() + 5000
        while (more.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals("Spring class", activity.findViewById<TextView>(R.id.tv_course_home_title)!!.text.toString())
        assertEquals("重修服务期至${DateUtil.formatDate(stop)}", activity.findViewById<TextView>(R.id.tv_course_home_tip)!!.text.toString())
        assertEquals("老师对话（1）", activity.findViewById<TextView>(R.id.tv_course_home_dialogue)!!.text.toString())
    }
}
