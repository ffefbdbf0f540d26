/*
 * Checks the main screen in three ways: tab switching through EventBus events, loading the subject
 * list that the scanner checks a paper against, and keeping a single visible tab across
 * recreation. Each test starts the local server, grants the app-state permission and builds
 * AQbankMainActivity. It then idles the main looper or waits until asynchronous work has landed
 * before asserting.
 */
package com.evdanix.qbankapp

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.common.AppConfig
import com.evdanix.integral.ui.view.IntegralTasksCenterActivity
import com.evdanix.qbankapp.appqbank.bean.event.SelectTabEvent
import com.evdanix.qbankapp.appqbank.ui.other.ScanQRCodeActivity
import com.evdanix.qbankapp.appqbank.utils.MainListCache
import com.evdanix.tool_core.helper.AppStateHelper
import duia.duiaapp.login.waitFor
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class AQbankMainActivityTest {

    @Test
    fun selectTabEventShowsThatTabAndThePointsTagOpensThePointsCentre() {
        LocalServer.get() // the tabs' first requests fix the service domains for the whole run
        AppStateHelper.grantPermission()
        val activity = Robolectric.buildActivity(AQbankMainActivity::class.java).setup().get()
        assertFalse(activity.isFinishing)
        // Only tabs whose buttons are visible are exercised; the map pairs each fragment tag with
        // its button id.
        val tabs = mapOf(
            AQbankMainActivity.TAG_TAB_QBANK to R.id.tv_main_tab_qbank,
            AQbankMainActivity.TAG_TAB_COURSE to R.id.tv_main_tab_course,
            AQbankMainActivity.TAG_TAB_ME to R.id.tv_main_tab_me
        ).filterValues { activity.findViewById<TextView>(it)!!.visibility == View.VISIBLE }

        tabs.forEach { (tag, tabId) ->
            EventBus.getDefault().post(SelectTabEvent(tag))
            shadowOf(Looper.getMainLooper()).idle()
            // The !! fails the test if the event did not add a fragment under that tag.
            assertTrue(activity.supportFragmentManager.findFragmentByTag(tag)!!.isVisible)
            assertTrue(activity.findViewById<TextView>(tabId)!!.isSelected)
        }
        // the Me tab's 积分 and 签到 post this tag: the points centre opens, and no tab is added
        EventBus.getDefault().post(SelectTabEvent("tag_tab_integral"))
        // The fragment count must still equal the number of tabs, e.g. three tabs posted leave
        // three fragments, proving the integral tag added none.
        assertEquals(tabs.size, activity.supportFragmentManager.fragments.size)
        // The points centre is started from the application context, so its intent is read from
        // the application's shadow, not the activity's.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(IntegralTasksCenterActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun theMainScreenLoadsTheSubjectListThatAScannedPaperIsCheckedAgainst() {
        val app = RuntimeEnvironment.getApplication()
        // Seeds one subject entry whose appType matches the request parameter and whose skuId is
        // 5, the sku the scanned paper names below.
        LocalServer.get().reset().seed("""{"bigMainItems":[{"appType":${AppConfig.getRequestParam()},"skuId":5,"skuName":"会计"}]}""")
        AppStateHelper.grantPermission()
        Robolectric.buildActivity(AQbankMainActivity::class.java).setup()
        // The list arrives after setup returns, so the test waits for MainListCache to hold sku 5
        // before scanning.
        waitFor { MainListCache.findSku(app, 5) != null }
        val scanner = Robolectric.buildActivity(ScanQRCodeActivity::class.java, Intent(app, ScanQRCodeActivity::class.java)).setup().get()
        // The scanned JSON carries skuId 5; with that sku cached, the scanner must open the answer
        // activity named below.
        scanner.onScanResult("""{"userPaperId":"88","subId":12,"subName":"初级会计实务","skuId":5}""", null)
        assertEquals("com.evdanix.qbank.ui.answer.QbankAnswerActivity", shadowOf(scanner).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRecreatedScreenShowsOneTabOnly() {
        LocalServer.get()
        AppStateHelper.grantPermission()
        val controller = Robolectric.buildActivity(AQbankMainActivity::class.java).setup()
        controller.get().findViewById<TextView>(R.id.tv_main_tab_me)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // recreate() destroys and rebuilds the activity with its saved state, so the Me tab chosen
        // above comes back restored; the check counts visible fragments, which must be exactly
        // one.
        val activity = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it.isVisible })
    }
}
