package com.evdanix.qbankapp

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.evdanix.qbankapp.appqbank.bean.event.SelectTabEvent
import com.evdanix.tool_core.helper.AppStateHelper
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class AQbankMainActivityTest {

    @Test
    fun selectTabEventShowsThatTabAndUnknownTagsAreIgnored() {
        LocalServer.get() // the tabs' first requests fix the service domains for the whole run
        AppStateHelper.grantPermission()
        val activity = Robolectric.buildActivity(AQbankMainActivity::class.java).setup().get()
        assertFalse(activity.isFinishing)
        val tabs = mapOf(
            AQbankMainActivity.TAG_TAB_QBANK to R.id.tv_main_tab_qbank,
            AQbankMainActivity.TAG_TAB_COURSE to R.id.tv_main_tab_course,
            AQbankMainActivity.TAG_TAB_ME to R.id.tv_main_tab_me
        ).filterValues { activity.findViewById<TextView>(it)!!.visibility == View.VISIBLE }

        tabs.forEach { (tag, tabId) ->
            EventBus.getDefault().post(SelectTabEvent(tag))
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.supportFragmentManager.findFragmentByTag(tag)!!.isVisible)
            assertTrue(activity.findViewById<TextView>(tabId)!!.isSelected)
        }
        EventBus.getDefault().post(SelectTabEvent("tag_tab_integral"))
        assertEquals(tabs.size, activity.supportFragmentManager.fragments.size)
    }
}
