/*
 * Starts AQbankContactWayActivity without any intent and checks that its title bar shows the
 * contact caption. It also checks that the back arrow closes the screen. No looper idling is done,
 * so the finish is expected directly inside the click.
 */
package com.evdanix.qbankapp.appqbank.ui.user

import android.widget.TextView
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.tool_core.helper.AppStateHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AQbankContactWayActivityTest {

    @Test
    fun showsItsTitleAndBackCloses() {
        AppStateHelper.grantPermission()
        val activity = Robolectric.buildActivity(AQbankContactWayActivity::class.java).setup().get()
        assertEquals("客服联系方式", activity.findViewById<TextView>(R.id.aqbank_title_tv_title)!!.text.toString())
        activity.findViewById<android.view.View>(R.id.aqbank_title_iv_back)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
