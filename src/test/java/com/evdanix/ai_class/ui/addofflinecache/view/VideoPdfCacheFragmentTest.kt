/*
 * Tests the video and PDF tabs of the course cache page. openPage hosts VideoPdfCacheFragment in a
 * plain activity, posts one chapter through ActivityTracker as a ChaptersCacheEvent, and lays out
 * the list so its first row exists. Each test taps that row, reads the row's name and state texts
 * through rowTexts, and checks either the download task queue or the PDF record table. The task
 * queue, the mobile-net choice and the stored records are static or on disk, so a test clears or
 * counts them first rather than assuming an empty start.
 */
package com.evdanix.ai_class.ui.addofflinecache.view

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.ai_class.dialog.OneBtTitleDialog
import com.evdanix.ai_class.entity.ChapterBean
import com.evdanix.ai_class.entity.LearnParamBean
import com.evdanix.ai_class.event.ChaptersCacheEvent
import com.evdanix.duiadown.DuiaDownData
import com.evdanix.duiadown.SPManager
import com.evdanix.textdown.TextDownBean
import com.evdanix.tool_core.helper.ActivityTracker
import com.google.gson.Gson
import downstate.DownNetConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.LocalServer
import textdown.TextDownDbHelper

@RunWith(RobolectricTestRunner::class)
class VideoPdfCacheFragmentTest {

    /**
     * Polls done for up to 15 s, sleeping 20 ms and draining the main looper between checks; it
     * returns either way, so a timeout is reported by the caller's assertions.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** On mobile data (Robolectric's network) the new task waits paused until the user allows mobile caching. */
    @Test
    fun aTappedLessonIsQueuedPausedOnMobileDataUntilAllowed() {
        // The extra info of course 7 supplies video id V7, which the queued task must carry as its
        // download URL.
        LocalServer.get().reset().seed("""{"courseExtraInfos":[{"courseId":7,"classType":"NORMAL","type":2,
            "liveRoomId":"room1","videoId":"V7","teacherName":"T"}]}""")
        DuiaDownData.getDownTasks().clear()
        DownNetConfig.allowMobileNet = -1 // static: an earlier test's "开启" would skip the question
        val list = openPage(0, """{"courseId":7,"courseName":"第1讲","classId":3,"type":2,"courseIsBuy":true,
            "chapterName":"第一章"}""")
        // Tapping a video row queues its download; the task map fills in a later step, hence the
        // polling.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cl_cache_root)!!.performClick()
        idleUntil { DuiaDownData.getDownTasks().isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()

        val task = DuiaDownData.getDownTasks().values.single()
        // The class id is stored as text, so it is compared with the string 3; course 7 and V7
        // come from the course JSON and the server's extra info.
        assertEquals(listOf(10, 7L, "3", "V7"), listOf(task.downType, task.courseId, task.classId, task.downUrl))
        // On mobile data the new task stays paused while the question dialog is open.
        assertEquals(listOf("第1讲", "已暂停"), rowTexts(list))

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the latest alert dialog resumes the task and stores NET_ALLOW as true.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("第1讲", "缓存中"), rowTexts(list))
        assertTrue(SPManager.getInstance().getBooleanData(list.context, "NET_ALLOW", false))
    }

    /** A cached PDF whose courseware the teacher replaced (another url) is forgotten and the user asked to cache it again. */
    @Test
    fun aReplacedCoursewareDropsTheOldPdfAndAsksForANewCache() {
        // The inserted record belongs to course 8 with the old URL, while the course JSON below
        // points to a new URL.
        val dao = TextDownDbHelper.getInstance().daoSession.textDownBeanDao
        dao.insert(TextDownBean(null, 8, 8, 3, 0, 1, "http://files.example/old.pdf", "/tmp/old.pdf", "第2讲"))
        // Counted rather than assumed, since the database may still hold records from earlier
        // tests.
        val records = dao.count()
        val list = openPage(1, """{"courseId":8,"courseName":"第2讲","classId":3,"type":2,"courseIsBuy":true,
            "chapterName":"第一章","hasPdf":true,"pdfUrl":"http://files.example/new.pdf"}""")
        // Before the tap the row shows as cached, because a record for the course exists.
        assertEquals(listOf("第2讲", "已缓存"), rowTexts(list))

        // The tap finds that the record's URL differs from the course's pdfUrl, so the record is
        // deleted, the state text is cleared and the one-button dialog is shown.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cl_cache_root)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(records - 1, dao.count())
        assertEquals(listOf("第2讲", ""), rowTexts(list))
        // The dialog is a child of the page fragment, which is the activity's only fragment.
        val dialog = (list.context as FragmentActivity).supportFragmentManager.fragments.single()
            .childFragmentManager.fragments.filterIsInstance<OneBtTitleDialog>().single()
        assertEquals("老师更新了课件内容，需要重新缓存",
            dialog.requireView().findViewById<TextView>(R.id.tv_one_bt_title)!!.text.toString())
    }

    /** The course page (downType 1) on tab [index] (0 video, 1 PDF) in a plain host, given one chapter with [course]. */
    private fun openPage(index: Int, course: String): RecyclerView {
        // commitNow makes the fragment's view exist before the event is posted. A measure followed
        // by a layout at a fixed 480 by 800 makes the list bind its first row.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = VideoPdfCacheFragment()
        fragment.arguments = Bundle().apply { putInt("downType", 1); putInt("index", index) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val chapter = Gson().fromJson("""{"chapterName":"第一章","courseList":[$course]}""", ChapterBean::class.java)
        ActivityTracker.post(ChaptersCacheEvent(arrayListOf(chapter), LearnParamBean(3, 0, 11, 1L, 2), null))
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rlv_video_pdf_cache)!!
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        return list
    }

    private fun rowTexts(list: RecyclerView): List<String> {
        // Laid out again so that adapter changes since the last layout reach the row views.
        list.layout(0, 0, 480, 800)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        return listOf(row.findViewById<TextView>(R.id.tv_course_name)!!.text.toString(),
            row.findViewById<TextView>(R.id.tv_download_state)!!.text.toString())
    }
}
