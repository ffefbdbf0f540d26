/*
 * Covers the icon-tab course centre. A guest must open it with the public classes tab selected and
 * its list loaded. After the centre's view is rebuilt from the back stack, it must still have
 * exactly four tabs and four child pages.
 */
package com.android.duia.courses.ui

import duia.duiaapp.login.waitFor
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.duia.courses.R
import com.android.duia.courses.customize.IconTabLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.soloader.SoLoader
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.AppStateHelper
import device.DeviceInfo2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class CoursesMainNewFragmentTest {

    @Test
    fun aGuestOpensTheNewCourseCentreOnTheSkusPublicClassesUnderIconTabs() {
        // Seeds one of today's SKU 3 classes with states 0, so the public page has a row to wait
        // for.
        LocalServer.get().reset().seed("""{"openLives":[
            {"id":1,"skuId":3,"title":"Tax law live","startDate":${System.currentTimeMillis()},"startTime":"19:00","endTime":"20:00","subscribeNum":5,"states":0}]}""")
        AppStateHelper.grantPermission()
        DeviceInfo2.setSkuId(AppContextHelper.getContext(), 3)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SoLoader.setInTestMode()
        Fresco.initialize(activity)
        val centre = CoursesMainNewFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, centre).commitNow()

        val tabs = centre.requireView().findViewById<IconTabLayout>(R.id.ssx_course_tl_tab_host)!!
        // The four tabs must be titled in this order. The second must carry a top compound
        // drawable as its icon, since index 1 of compoundDrawables is the top one.
        assertEquals(listOf("我的班级", "直播公开课", "专题课", "系统班"), (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() })
        assertNotNull(tabs.getTitleView(1).compoundDrawables[1])
        // The pager must open on index 1, the public classes tab.
        assertEquals(1, centre.requireView().findViewById<ViewPager>(R.id.ssx_course_vp_tab_host)!!.currentItem)
        val page = centre.childFragmentManager.fragments.first { it is PublicClassFragment }
        lateinit var list: RecyclerView
        waitFor { page.view != null && page.requireView().findViewById<RecyclerView>(R.id.ssx_course_rv)!!.also { list = it }.childCount > 0 }
        assertEquals("Tax law live", list.getChildAt(0).findViewById<TextView>(R.id.ol_live_title_tv)!!.text.toString())
    }

    @Test
    fun theCentreBackFromTheBackStackKeepsOneTabAndOnePagePerCourseKind() {
        // The server is reset without seeding, since only tabs and pages are checked here.
        LocalServer.get().reset()
        AppStateHelper.grantPermission()
        DeviceInfo2.setSkuId(AppContextHelper.getContext(), 3)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SoLoader.setInTestMode()
        Fresco.initialize(activity)
        val centre = CoursesMainNewFragment()
        val manager = activity.supportFragmentManager
        manager.beginTransaction().add(android.R.id.content, centre).commitNow()
        // another page opens over the centre, then the user goes back
        manager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        manager.executePendingTransactions()
        manager.popBackStackImmediate()

        val tabs = centre.requireView().findViewById<IconTabLayout>(R.id.ssx_course_tl_tab_host)!!
        assertEquals(listOf("我的班级", "直播公开课", "专题课", "系统班"), (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() })
        // Four child fragments mean that recreating the view added no second page for any tab.
        assertEquals(4, centre.childFragmentManager.fragments.size)
    }
}
