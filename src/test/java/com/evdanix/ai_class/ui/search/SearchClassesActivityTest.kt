/*
 * Tests the class search screen against a seeded LocalServer. User 7 holds three classes. "Tax"
 * matches Tax law sprint by its title and Accounting basics by its teacher, Tax master, and
 * matches Economics by neither. The tests check the result order with and without a pin, that the
 * query is kept in the history, and that an expired class deleted from its dialog leaves the
 * server, the results and a repeated search. Each test goes through search, which logs in, loads
 * the class list into AiClassFrameHelper and then submits the query.
 */
package com.evdanix.ai_class.ui.search

import duia.duiaapp.login.waitFor
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.insurance.InsuranceRepository
import com.evdanix.ai_class.R
import com.evdanix.ai_class.dialog.TwoBtContentDialog
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.PreferenceHelper
import com.evdanix.tool_core.helper.UserSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchClassesActivityTest {

    /** User 7's classes loaded as the class list loads them (and the pins, when pinned), then the search screen searching text. */
    private fun search(text: String, pinned: Boolean, taxLawExpired: Boolean = false): RecyclerView {
        // One day in milliseconds: a stop time one day ahead keeps a class current, and one day
        // back makes Tax law sprint expired.
        val future = System.currentTimeMillis() + 86_400_000L
        val taxLaw = if (taxLawExpired) "\"courseType\":1,\"classStopTime\":${System.currentTimeMillis() - 86_400_000L}" else "\"courseType\":0,\"classStopTime\":$future"
        // The pin names class student 2, the link to class 200, Accounting basics.
        val pins = if (pinned) ",\"classTops\":[{\"userId\":7,\"classStudentId\":2}]" else ""
        LocalServer.get().reset().seed("""{
            "classStudents":[{"id":1,"userId":7,"classId":100},{"id":2,"userId":7,"classId":200},{"id":3,"userId":7,"classId":300}],
            "classes":[{"id":100,"classTypeTitle":"Tax law sprint",$taxLaw},
                       {"id":200,"classTypeTitle":"Accounting basics","courseType":0,"classStopTime":$future,"teacherInfo":[{"teacherName":"Tax master"}]},
                       {"id":300,"classTypeTitle":"Economics","courseType":0,"classStopTime":$future}]
            $pins}""")
        AppStateHelper.grantPermission()
        UserSession.login(7, "token", "13800000000", "name", "", 1)
        // getClassListByNet reports back asynchronously, so a flag set on success is polled by
        // waitFor.
        var loaded = false
        AiClassFrameHelper.getClassListByNet(object : com.evdanix.tool_core.net.MVPModelCallbacks<List<com.evdanix.module_frame.ai_class.ClassListBean>> {
            override fun onSuccess(t: List<com.evdanix.module_frame.ai_class.ClassListBean>?) { loaded = true }
            override fun onError(e: Throwable?) {}
            override fun onException(model: com.evdanix.tool_core.net.BaseModel<*>?) {}
        })
        waitFor { loaded }
        AiClassFrameHelper.getInstance().classTopIds = null // a singleton: no pins kept, as at the program's start
        if (pinned) {
            // The pins load asynchronously, so the test waits until the singleton holds them.
            InsuranceRepository().refreshClassTopIds(null)
            waitFor { !AiClassFrameHelper.getInstance().classTopIds.isNullOrEmpty() }
        }
        val activity = Robolectric.buildActivity(SearchClassesActivity::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.et_search)!!
        input.setText(text)
        // The Enter key submits the search.
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        val list = activity.findViewById<RecyclerView>(R.id.rlv_search_classes)!!
        // Every case expects two results, so the list is read only once both rows are laid out.
        waitFor { list.childCount >= 2 }
        return list
    }

    private fun titles(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_class_list_title)!!.text.toString() }

    @Test
    fun aSearchMatchesTheUsersClassesByTitleOrTeacherAndIsKeptInTheHistory() {
        val list = search("Tax", true)
        // The pinned class comes first, ahead of the class-student order.
        assertEquals(listOf("Accounting basics", "Tax law sprint"), titles(list))
        assertEquals("Tax", PreferenceHelper.getSearchClassHistory())
    }

    @Test
    fun aUserWithNoPinnedClassFindsTheClassesInTheirOrder() {
        // With no pin, results follow the class-student order: id 1 (Tax law sprint) before id 2
        // (Accounting basics).
        assertEquals(listOf("Tax law sprint", "Accounting basics"), titles(search("Tax", false)))
    }

    @Test
    fun anExpiredClassDeletedFromItsDialogLeavesTheServerAndTheResults() {
        val list = search("Tax", false, taxLawExpired = true)
        // Unpinned, the expired Tax law sprint is the first row. Tapping it opens its two-button
        // dialog, and the right button deletes the class.
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = list.context as SearchClassesActivity
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<TwoBtContentDialog>().single()
        dialog.requireDialog().findViewById<TextView>(R.id.tv_two_bt_right)!!.performClick()
        waitFor { titles(list).size == 1 }

        assertEquals(listOf("Accounting basics"), titles(list))
        // Class student 1 is the row that tied user 7 to class 100.
        assertEquals(null, LocalServer.get().store().table("classStudents").find("id", 1))

        // searched again, the deleted class stays gone
        waitFor { AiClassFrameHelper.getInstance().workLists.size == 2 }
        activity.findViewById<EditText>(R.id.et_search)!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        waitFor { activity.findViewById<View>(R.id.cl_result)!!.visibility == View.VISIBLE }
        // The extra 100 ms lets the redrawn result rows settle before the titles are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf("Accounting basics"), titles(list))
    }
}
