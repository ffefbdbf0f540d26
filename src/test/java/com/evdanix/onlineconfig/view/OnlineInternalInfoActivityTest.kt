/*
 * Opens the beta info screen with an InternalInfoBean extra and checks three things. Its notes
 * must show with @ turned into a line break. Its download button must start DownLoadService
 * carrying the bean's address as apkurl. Its back button must post an OnlineEvent marked internal
 * and finish.
 */
package com.evdanix.onlineconfig.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.evdanix.onlineconfig.R
import com.evdanix.onlineconfig.bean.OnlineEvent
import com.evdanix.onlineconfig.bean.OnlineInternalBean
import com.evdanix.onlineconfig.service.DownLoadService
import com.evdanix.tool_core.helper.AppStateHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnlineInternalInfoActivityTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty.
     */
    private val events = mutableListOf<Boolean>()

    /**
     * Found by EventBus on register; with the default posting mode it runs on the clicking thread,
     * so events is filled before performClick returns.
     */
    @Subscribe
    fun onOnlineEvent(event: OnlineEvent) {
        events += event.isInternal
    }

    @Test
    fun theBetaShowsItsNotesDownloadsItsPackageAndClosingTellsTheUpdateAgent() {
        AppStateHelper.grantPermission()
        val beta = OnlineInternalBean.InternalInfoBean().apply { id = 4; content = "新题库@修复"; downloadUrl = "https://dl.example/b.apk" }
        val activity = Robolectric.buildActivity(OnlineInternalInfoActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OnlineInternalInfoActivity::class.java).putExtra("internalBean", beta)).setup().get()
        assertEquals("新题库\n修复", activity.findViewById<TextView>(R.id.online_internal_content)!!.text.toString())

        activity.findViewById<View>(R.id.online_internal_download)!!.performClick()
        val download = shadowOf(activity).nextStartedService
        assertEquals(DownLoadService::class.java.name, download.component!!.className)
        assertEquals("https://dl.example/b.apk", download.getStringExtra("apkurl"))

        // Registered just around the back click, so only the event that click posts is recorded.
        EventBus.getDefault().register(this)
        activity.findViewById<View>(R.id.online_internal_back)!!.performClick()
        EventBus.getDefault().unregister(this)
        assertEquals(listOf(true), events)
        assertTrue(activity.isFinishing)
    }
}
