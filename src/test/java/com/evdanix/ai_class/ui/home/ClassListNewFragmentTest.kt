/*
 * Tests the class list page. Before each test the server is seeded with three classes of user 7:
 * one system class and two special ones, one of them past its stop time. ClassListNewFragment is
 * then added to a plain activity. tab waits until the child page of a tab index has at least the
 * given number of rows and returns its list, and titles reads each shown row's title. The tests
 * check which classes each tab lists, that pinning a class stores it and moves it to the top, and
 * that deleting an expired class removes it from the server and from every tab.
 */
package com.evdanix.ai_class.ui.home

import duia.duiaapp.login.waitFor
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class ClassListNewFragmentTest {

    private lateinit var host: ClassListNewFragment
    private lateinit var screen: ActivityController<FragmentActivity>

    @Before
    fun openTheClassPage() {
        // One day ahead; class 300 is given one day back, so it is the only expired class.
        val future = System.currentTimeMillis() + 86_400_000L
        LocalServer.get().reset().seed("""{
            "classStudents":[{"id":1,"userId":7,"classId":100},{"id":2,"userId":7,"classId":200},{"id":3,"userId":7,"classId":300}],
            "classes":[{"id":100,"classTypeTitle":"Tax law system class","courseType":0,"classStopTime":$future},
                       {"id":200,"classTypeTitle":"Special topic","courseType":1,"classStopTime":$future},
                       {"id":300,"classTypeTitle":"Old special","courseType":1,"classStopTime":${System.currentTimeMillis() - 86_400_000L}}]}""")
        AppStateHelper.grantPermission()
        UserSession.login(7, "token", "13800000000", "name", "", 1)
        // the pinned ids are kept in a singleton; the list sorts by them if it comes before this user's pins
        AiClassFrameHelper.getInstance().classTopIds = null
        screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = screen.get()
        host = ClassListNewFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
    }

    /** The page asks for the classes several times; closed, it takes no late answer into the next test's tabs. */
    @After
    fun closeTheClassPage() {
        screen.destroy()
    }

    /** The titles a tab (0 all, 1 system, 2 special, 3 add-on) lists once the classes arrived. */
    private fun tab(index: Int, count: Int): RecyclerView {
        lateinit var list: RecyclerView
        // The tab pages are created and filled asynchronously, so each poll checks both that the
        // page exists and how many rows it has.
        waitFor {
            val page = host.childFragmentManager.fragments.filterIsInstance<ClassListDataNewFragment>()
                .firstOrNull { it.requireArguments().getInt("intent_int_index") == index }
            // The also call keeps the found list so it can be returned after the wait.
            page?.view != null && page.requireView().findViewById<RecyclerView>(R.id.rlv_class_list_data)!!.also { list = it }.childCount >= count
        }
        return list
    }

    /**
     * Only the attached child views are read, so titles covers the rows currently laid out, not
     * the whole adapter.
     */
    private fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_class_list_title)!!.text.toString() }

    @Test
    fun aLoggedInUsersClassesAreListedUnderAllAndEachUnderItsOwnTab() {
        assertEquals(listOf("Tax law system class", "Special topic", "Old special"), titles(tab(0, 3)))
        // Tab 1 lists the courseType 0 class and tab 2 the courseType 1 classes, whether expired
        // or not.
        assertEquals(listOf("Tax law system class"), titles(tab(1, 1)))
        assertEquals(listOf("Special topic", "Old special"), titles(tab(2, 2)))
    }

    @Test
    fun aClassPinnedFromItsLongPressMenuIsStoredAndMovesToTheTop() {
        val all = tab(0, 3)
        // Long-pressing the second row, Special topic, opens the pop-up that holds the pin action.
        all.getChildAt(1).performLongClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_pop_class_top)!!.performClick()
        waitFor { titles(all).firstOrNull() == "Special topic" }

        assertEquals(listOf("Special topic", "Tax law system class", "Old special"), titles(all))
        // The pin is stored by classStudentId: class 200 belongs to the classStudents row with id
        // 2.
        assertEquals(2L, (LocalServer.get().store().table("classTops").where("userId", "7").single()["classStudentId"] as Number).toLong())
    }

    @Test
    fun anExpiredClassDeletedFromItsDialogLeavesTheServerAndEveryTab() {
        val all = tab(0, 3)
        val special = tab(2, 2)
        // Tapping the expired class in the third row opens the two-button dialog, whose right
        // button confirms the deletion.
        all.getChildAt(2).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = host.childFragmentManager.fragments.filterIsInstance<com.evdanix.ai_class.dialog.TwoBtContentDialog>().single()
        dialog.requireDialog().findViewById<TextView>(R.id.tv_two_bt_right)!!.performClick()
        waitFor { titles(all).size == 2 && titles(special).size == 1 }

        assertEquals(listOf("Tax law system class", "Special topic"), titles(all))
        assertEquals(listOf("Special topic"), titles(special))
        // The classStudents row with id 3, which links user 7 to class 300, must be gone from the
        // server.
        assertEquals(null, LocalServer.get().store().table("classStudents").find("id", 3))
    }
}
