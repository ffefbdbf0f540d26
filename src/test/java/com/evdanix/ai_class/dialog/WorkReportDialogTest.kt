/*
 * Opens a work report dialog for a chapter report parsed from JSON with Gson, then checks the
 * texts it shows and the guide flag it writes. showWithEntity gets the title, the report, a type
 * value of 1 and the fragment manager. The main looper is drained afterwards so that the dialog's
 * view exists.
 */
package com.evdanix.ai_class.dialog

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evdanix.ai_class.R
import com.evdanix.qbank_transfer.bean.ReportPopEntity
import com.evdanix.tool_core.helper.AppStateHelper
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WorkReportDialogTest {

    @Test
    fun aChapterReportShowsTheRoundedRateAndItsPointsAndPlaysTheSwipeGuideOnce() {
        AppStateHelper.grantPermission()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val report = Gson().fromJson("""{"count":10,"rightCount":7,"correct":70.4,
            "pointInfos":[{"name":"Tax basics","accuracy":50.0},{"name":"VAT","accuracy":90.0}]}""", ReportPopEntity::class.java)
        val dialog = WorkReportDialog.newInstance()
        dialog.showWithEntity("Chapter 1", report, 1, activity.supportFragmentManager, "report")
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.requireView()
        val text = { id: Int -> view.findViewById<TextView>(id)!!.text.toString() }

        assertEquals("Chapter 1", text(R.id.work_report_title))
        // The correct rate of 70.4 is shown rounded to 70.
        assertEquals("70", text(R.id.work_report_item_right_num))
        assertEquals("共10道试题，答对", text(R.id.work_report_item_total_topic))
        assertEquals("7", text(R.id.work_report_item_total_right))
        // With point infos present, the no-topic text stays hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.work_report_item_no_topic_tv)!!.visibility)
        // The swipe guide runs after a delay; a second of looper time lets it play and store
        // isShowChapterReportGuide, the flag that keeps it from playing again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.getSharedPreferences("spname_openbook", Context.MODE_PRIVATE).getBoolean("isShowChapterReportGuide", false))
    }
}
