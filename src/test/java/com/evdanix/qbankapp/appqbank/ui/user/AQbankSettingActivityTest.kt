/*
 * Exercises AQbankSettingActivity and the offline and push screens it opens, against state that
 * outlives one activity. That state is the user session, the cache directory, stored switches read
 * back by new activity instances, and the local test server's log table. Background work is
 * awaited with idleUntil, which alternates 20 ms sleeps with draining the main looper until its
 * condition holds or 15 seconds pass. Each sub-screen is built a second time so that a toggled
 * switch is proven to persist in storage, not just in the view.
 */
package com.evdanix.qbankapp.appqbank.ui.user

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.evdanix.duiadown.SPManager
import com.evdanix.privacyguide.PrivacyManager
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import com.facebook.soloader.SoLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import downstate.DownNetConfig
import java.io.File
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class AQbankSettingActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * This returns quietly on timeout, so the assertion that follows fails and shows the actual
     * value that was reached.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
    }

    @Test
    fun clearingTheCacheEmptiesItAndLogoutEndsTheSession() {
        AppStateHelper.grantPermission()
        // A logged-in session is what makes the logout row usable here. The second test, which has
        // no login, expects that row hidden.
        UserSession.login(7, "t", "13800000000", "lin", "", 0)
        // Writing 2048 bytes works out as 2048 / 1024 = 2.0, which matches the expected 2.0KB
        // text.
        File(RuntimeEnvironment.getApplication().cacheDir, "page.tmp").writeBytes(ByteArray(2048))
        val activity = Robolectric.buildActivity(AQbankSettingActivity::class.java).setup().get()
        val size = activity.findViewById<TextView>(R.id.aqbank_setting_tv_cache_size)!!
        // The size text starts empty and is filled only once the size has been computed, so the
        // wait is for any non-empty text.
        idleUntil { size.text.isNotEmpty() }
        assertEquals("2.0KB", size.text.toString())

        activity.findViewById<View>(R.id.aqbank_setting_cl_clear_cache)!!.performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the dialog clears the cache in the background. Waiting for any text other
        // than 2.0KB avoids reading it before the clear has landed.
        idleUntil { size.text.toString() != "2.0KB" }
        assertEquals("0.0KB", size.text.toString())

        activity.findViewById<View>(R.id.aqbank_setting_tv_logout)!!.performClick()
        idle()
        // The logout confirmation is a dialog fragment. Idling lets its transaction commit so it
        // is the last fragment in the manager; its confirm click then ends the session and closes
        // the settings screen.
        activity.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.aqbank_dialog_tv_confirm)!!.performClick()
        assertFalse(UserSession.isLogin())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun offlineAndPushSettingsKeepTheirSwitchesAndShowThemAgain() {
        AppStateHelper.grantPermission()
        val activity = Robolectric.buildActivity(AQbankSettingActivity::class.java).setup().get()
        // No login happens in this test, so the logout row is expected to be hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.aqbank_setting_tv_logout)!!.visibility)
        activity.findViewById<View>(R.id.aqbank_setting_cl_offline_setting)!!.performClick()
        idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AQbankOfflineSettingActivity::class.java.name, intent.component!!.className)

        // The captured intent is replayed into a real activity, so the offline screen starts
        // exactly as the settings screen asked.
        val offline = Robolectric.buildActivity(AQbankOfflineSettingActivity::class.java, intent).setup().get()
        offline.findViewById<View>(R.id.rl_appcache)!!.performClick()
        // Judging by the checks on the rebuilt screen, each row click flips its switch: app
        // caching goes off and mobile-data downloading goes on.
        offline.findViewById<View>(R.id.rl_234g)!!.performClick()
        // A second instance built without an intent can only get its checkbox states from storage,
        // which proves they persisted.
        val again = Robolectric.buildActivity(AQbankOfflineSettingActivity::class.java).setup().get()
        assertFalse(again.findViewById<android.widget.CheckBox>(R.id.cb_app_cache)!!.isChecked)
        assertTrue(again.findViewById<android.widget.CheckBox>(R.id.cb_234g_cache)!!.isChecked)
        // the download module reads the same switch: new tasks run on mobile data, and wait again once it is off
        assertTrue(SPManager.getInstance().getBooleanData(again, "NET_ALLOW", false))
        assertEquals(1, DownNetConfig.allowMobileNet)
        // A further click on the rebuilt instance turns mobile data off. allowMobileNet is
        // expected to go from 1 to -1 at once, with no idling.
        again.findViewById<View>(R.id.rl_234g)!!.performClick()
        assertEquals(-1, DownNetConfig.allowMobileNet)

        activity.findViewById<View>(R.id.aqbank_setting_cl_push)!!.performClick()
        idle()
        // nextStartedActivity removes the intent it returns. The offline intent was already taken
        // above, so this one is the push screen's.
        val push = Robolectric.buildActivity(AQbankMsgSettingActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        push.findViewById<android.widget.CheckBox>(R.id.aqbank_msg_setting_cb_push)!!.performClick()
        val pushAgain = Robolectric.buildActivity(AQbankMsgSettingActivity::class.java).setup().get()
        assertFalse(pushAgain.findViewById<android.widget.CheckBox>(R.id.aqbank_msg_setting_cb_push)!!.isChecked)
    }

    @Test
    fun submittingTheLogSendsTheLinesTheProgramLoggedSinceItsStart() {
        // reset() empties the server tables, so single() below can only see this test's upload.
        LocalServer.get().reset()
        AppStateHelper.grantPermission()
        SoLoader.setInTestMode() // initApp starts Fresco
        PrivacyManager.instance.initializer!!.runInitializer() // initApp sets up the log file
        val activity = Robolectric.buildActivity(AQbankSettingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.aqbank_setting_cl_about_us)!!.performClick() // logs the page's address
        activity.findViewById<View>(R.id.aqbank_setting_cl_submit_log)!!.performClick()
        // all() is called again on every poll, so the wait ends as soon as an uploaded row
        // appears.
        val logs = LocalServer.get().store().table("logs")
        idleUntil { logs.all().isNotEmpty() }
        // The upload must contain about_us_url, the address logged by the earlier click. This
        // shows the submitted log includes lines written after initApp set up the log file.
        assertTrue(logs.all().single()["text"].toString().contains("about_us_url"))
    }
}
