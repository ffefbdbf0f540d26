package com.evdanix.ai_class.dialog

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.CourseBean
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainStudyRecordDialogTest {

    @Test
    fun showsTheCourseDurationAndWatchedMinutes() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val course = Gson().fromJson("""{"courseName":"Lesson 1","videoTime":"150000","watchTime":"61000","watchProgress":"40"}""",
                CourseBean::class.java)
        val dialog = MainStudyRecordDialog.createStudyRecordDialog()
        dialog.showWithCourse(course, true, activity.supportFragmentManager, "record")
        shadowOf(Looper.getMainLooper()).idle()

        val view = dialog.requireView()
        assertEquals("Lesson 1", view.findViewById<TextView>(R.id.main_study_recpord_title)!!.text.toString())
        assertEquals("2", view.findViewById<TextView>(R.id.main_study_record_totle_time)!!.text.toString())
        assertEquals("1", view.findViewById<TextView>(R.id.main_study_record_look_time)!!.text.toString())
        assertEquals("学习记录", view.findViewById<TextView>(R.id.main_study_record_tv1)!!.text.toString())
    }
}
