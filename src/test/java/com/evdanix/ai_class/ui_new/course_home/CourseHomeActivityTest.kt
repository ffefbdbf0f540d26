/*
 * Opens CourseHomeActivity through AiClassFrameHelper.jumpSysCourseHomeActivity, using the started
 * intent, against seeded class data. The first test checks the title from the bean, the
 * service-period tip, the teacher-dialogue count, and the chapter list, where a chapter row and
 * its lesson row share one RecyclerView. Tapping the lesson opens a MainStudyRecordDialog, tagged
 * "study_record", that shows the lesson's total and watched times. The second test gives a lesson
 * only a videoLength and expects that value shown unchanged.
 */
package com.evdanix.ai_class.ui_new.course_home

import android.os.Looper
import java.time.Duration
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.ai_class.dialog.MainStudyRecordDialog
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
    fun theClassHomeShowsTheServicePeriodTheDialoguesAndTheTimetable() {
        // A fixed stop time; the expected tip formats it with DateUtil.formatDate, so the check
        // follows that function's output, not a fixed string.
        val stop = 1_700_000_000_000L
        LocalServer.get().reset().seed("""{
            "classStudents":[{"id":5,"userId":7,"classId":100}],
            "classShortInfos":[{"classStudentId":5,"classEnd":0,"classStopTime":$stop,"deadLine":$stop,"allowGua":0}],
            "teacherDialogues":[{"id":1,"userId":7,"classId":100,"name":"Q&A"}],
            "chapters":[{"classId":100,"chapterId":1,"chapterName":"Chapter 1","courseList":[
                {"courseId":11,"courseName":"Lesson 1","classOrder":1,"videoTime":"150000","watchTime":"61000"}]}]}""")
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
        val chapters = activity.findViewById<RecyclerView>(R.id.rv_course_home_chapters)!!
        val deadline = System.currentTimeMillis() + 15000
        // Waits for both the "more" view and two rows: the chapter row and its one lesson row.
        while ((more.visibility != View.VISIBLE || chapters.childCount < 2) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }

        assertEquals("Spring class", activity.findViewById<TextView>(R.id.tv_course_home_title)!!.text.toString())
        assertEquals("重修服务期至${DateUtil.formatDate(stop)}", activity.findViewById<TextView>(R.id.tv_course_home_tip)!!.text.toString())
        // One teacher dialogue is seeded for user 7 in class 100, hence the count 1 in brackets.
        assertEquals("老师对话（1）", activity.findViewById<TextView>(R.id.tv_course_home_dialogue)!!.text.toString())
        // Each row is itself a TextView; the chapter comes first, then its lesson.
        assertEquals(listOf("Chapter 1", "Lesson 1"), (0 until chapters.childCount).map { (chapters.getChildAt(it) as TextView).text.toString() })

        // Row 1 is the lesson; idle runs the transaction that adds the dialog before it is looked
        // up by tag.
        chapters.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val record = activity.supportFragmentManager.findFragmentByTag("study_record") as MainStudyRecordDialog
        assertEquals("Lesson 1", record.requireView().findViewById<TextView>(R.id.main_study_recpord_title)!!.text.toString())
        // The expected digits match whole minutes after dividing by 60000 and dropping the
        // remainder: 150000 gives 2.5, shown as 2, and 61000 gives about 1.02, shown as 1.
        assertEquals("2", record.requireView().findViewById<TextView>(R.id.main_study_record_totle_time)!!.text.toString())
        assertEquals("1", record.requireView().findViewById<TextView>(R.id.main_study_record_look_time)!!.text.toString())
    }

    @Test
    fun aLessonWhoseLengthIsAPlainMinuteCountShowsItsMinutesInTheStudyRecord() {
        // No short info or teacher dialogue is seeded for class 101, so the loop below waits only
        // for the two rows.
        LocalServer.get().reset().seed("""{"classStudents":[{"id":6,"userId":7,"classId":101}],
            "chapters":[{"classId":101,"chapterId":2,"chapterName":"Chapter 1","courseList":[
                {"courseId":12,"courseName":"Lesson 1","classOrder":1,"videoLength":"45"}]}]}""")
        AppStateHelper.grantPermission()
        UserSession.login(7, "token", "13800000000", "name", "", 1)
        val bean = ClassListBean()
        bean.classId = 101
        bean.classStudentId = 6
        AiClassFrameHelper.jumpSysCourseHomeActivity(bean)
        val activity = Robolectric.buildActivity(CourseHomeActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val chapters = activity.findViewById<RecyclerView>(R.id.rv_course_home_chapters)!!
        val deadline = System.currentTimeMillis() + 15000
        while (chapters.childCount < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }

        chapters.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val record = activity.supportFragmentManager.findFragmentByTag("study_record") as MainStudyRecordDialog
        // "45" is shown as given, with no division by 60000 as happens with videoTime in the test
        // above.
        assertEquals("45", record.requireView().findViewById<TextView>(R.id.main_study_record_totle_time)!!.text.toString())
    }
}
