/*
 * Opens LearnReportActivity with a ClassListBean and a ClassLearnReportBean built from JSON. It
 * polls the main looper until the server-backed parts arrive, using its own 15-second waitFor.
 * open prepares the app (SoLoader test mode, then the privacy initializer), logs in user 7, seeds
 * the server and builds the activity. The first test checks the name, the day count, the four
 * figures, the rank among class 30's study times, the video records, and that the rank area opens
 * QueryResultWebActivity. The second checks that a user with no study time in the class gets no
 * rank.
 */
package com.evdanix.ai_class.ui_new.report.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.ClassLearnReportBean
import com.evdanix.ai_class.entity.VideoRecordingBean
import com.evdanix.ai_class.ui.queryresult.QueryResultWebActivity
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import com.evdanix.privacyguide.PrivacyManager
import com.facebook.soloader.SoLoader
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class LearnReportActivityTest {

    /**
     * idle runs only tasks already due on the paused main looper; the sleep lets off-thread
     * requests finish between passes.
     */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun open(seed: String): LearnReportActivity {
        AppStateHelper.grantPermission()
        // Set before runInitializer on the next line, so that initializer work starts with
        // SoLoader already in test mode.
        SoLoader.setInTestMode()
        PrivacyManager.instance.initializer!!.runInitializer() // the app's start: Fresco, the pay settings
        UserSession.login(7, "token", "13800000000", "小明", "", 1)
        LocalServer.get().reset().seed(seed)
        // 3 × 24 × 3600 = 259200, times 1000L = 259_200_000 ms, three days before now; the report
        // is expected to show this as the 4th day.
        val started = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L
        val classBean = Gson().fromJson("""{"classId":30,"skuId":4,"process":40,"classStartTime":$started}""", ClassListBean::class.java)
        // classAvg 35, myRateOfLearn 60 and myTotalTime 12.5 are expected as the second to fourth
        // figures, after the bean's process 40.
        val report = Gson().fromJson("""{"classAvg":35,"myRateOfLearn":60,"myTotalTime":12.5,"myLRequiredCoursesTime":2,
            "myVRequiredCoursesTime":4.5,"myHomeTime":3,"myTikuTime":3}""", ClassLearnReportBean::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), LearnReportActivity::class.java)
                .putExtra("classBean", classBean).putExtra("learnReportBean", report)
        return Robolectric.buildActivity(LearnReportActivity::class.java, intent).setup().get()
    }

    private fun text(activity: LearnReportActivity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun theReportShowsTheProgressStudyTimeRankAndCourseRecordsAndTheRankOpensTheResults() {
        val activity = open("""{"classStudyTimes":[{"classId":30,"userId":7,"totalTime":12.5},
            {"classId":30,"userId":8,"totalTime":20},{"classId":30,"userId":9,"totalTime":3},{"classId":31,"userId":10,"totalTime":50}],
            "classLearnRecords":[{"classId":30,"userId":7,"type":0,"date":"2026-12-10","courseId":5,"courseName":"第一讲"},
            {"classId":30,"userId":7,"type":0,"date":"2026-12-12","courseId":6,"courseName":"第二讲"},
            {"classId":30,"userId":7,"type":3,"date":"2026-12-12","paperName":"模拟卷"}]}""")
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<LearnReportFragment>().first()
        // Waits until the rank has text and the fragment's adapter holds the two video records.
        waitFor { text(activity, R.id.ai_report_tv_ranknum) != "" && fragment.adapter.data.size == 2 }

        assertEquals("小明", text(activity, R.id.ai_report_tv_name))
        assertEquals("入班第4天", text(activity, R.id.ai_report_tv_time))
        assertEquals(listOf("40", "35", "60", "12.5"), listOf(R.id.ai_report_tv_skp, R.id.ai_report_tv_bjp,
                R.id.ai_report_tv_wxp, R.id.ai_report_tv_totaltime).map { text(activity, it) })
        // Class 30's totals are 20 (user 8), 12.5 (user 7) and 3 (user 9); user 10's 50 belongs to
        // class 31 and does not count, so user 7 ranks 2nd.
        assertEquals("2", text(activity, R.id.ai_report_tv_ranknum))
        // seven categories, two a row
        assertEquals(4, activity.findViewById<RecyclerView>(R.id.rlv_num_info)!!.adapter!!.itemCount)
        // Only the type 0 records are listed, the later-dated one first; the type 3 paper record
        // is left out.
        assertEquals(listOf("第二讲", "第一讲"), fragment.adapter.data.map { (it as VideoRecordingBean).courseName })

        activity.findViewById<View>(R.id.ai_report_cl_rank)!!.performClick()
        val results = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(QueryResultWebActivity::class.java.name, results.component!!.className)
        // Only checks that a non-empty url extra is passed, not its value.
        assertEquals(true, results.getStringExtra("url")!!.isNotEmpty())
    }

    @Test
    fun aStudentWithNoStudyTimeInTheClassIsNotRanked() {
        // Class 30 has study time only for user 8, so user 7 has no entry to rank.
        val activity = open("""{"classStudyTimes":[{"classId":30,"userId":8,"totalTime":20}]}""")
        waitFor { text(activity, R.id.ai_report_tv_ranknum) != "" }

        // The label shown in place of a number; the separate rank view is hidden.
        assertEquals("未上榜", text(activity, R.id.ai_report_tv_ranknum))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ai_Report_tv_rank)!!.visibility)
    }
}
