/*
 * Checks that the entry activity, once permission is granted and handed a request through
 * onGetMessageFromWXReq, starts the launcher activity; a null request is enough to take that path.
 */
package com.evdanix.offline_zq_qbank.wxapi

import com.evdanix.qbankapp.AQbankLauncherActivity
import com.evdanix.tool_core.helper.AppStateHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {

    @Test
    fun aMessageFromWeChatOpensTheApp() {
        AppStateHelper.grantPermission()
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        activity.onGetMessageFromWXReq(null)
        // The !! fails the check if no activity was started at all.
        assertEquals(
            AQbankLauncherActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className
        )
    }
}
