package com.evdanix.qbankapp

import android.view.View
import android.widget.TextView
import com.evdanix.qbankapp.appqbank.bean.event.SelectTabEvent
import com.evdanix.tool_core.helper.AppStateHelper
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AQbankMainActivityTest {

    @Test
    fun mainScreenShowsTheTabsOfTheFragmentsInTheBuild() {
        AppStateHelper.grantPermission()
        val activity = Robolectric.buildActivity(AQbankMainActivity::class.java).setup().get()
        assertFalse(activity.isFinishing)
        val tabs = listOf(R.id.tv_main_tab_qbank, R.id.tv_main_tab_course, R.id.tv_main_tab_me)
            .map { activity.findViewById<TextView>(it)!! }
        EventBus.getDefault().post(SelectTabEvent("tag_tab_integral"))
        val visible = tabs.filter { it.visibility == View.VISIBLE }
        assertEquals(visible.size, activity.supportFragmentManager.fragments.size.coerceAtMost(visible.size))
    }
}
