/*
 * Tests the web page activity for two urlType values. It checks the title's right button and what
 * it opens before and after login, permission-denial bookkeeping in SPUtils, and the button text
 * and divider on the other page. page() builds the activity on the local server's /invite url with
 * the given urlType. logout() after each test keeps a login from reaching the next test.
 */
package com.evdanix.qbankapp.appqbank.ui.other

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class H5ToNormalWebViewActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun logout() = UserSession.logout()

    private fun page(urlType: String) = Robolectric.buildActivity(H5ToNormalWebViewActivity::class.java,
            Intent(app, H5ToNormalWebViewActivity::class.java).putExtra("url", LocalServer.get().url() + "/invite")
                    .putExtra("urlType", urlType)).setup().get()

    @Test
    fun theInvitePageOpensTheInviteRecordOnlyAfterLogin() {
        AppStateHelper.grantPermission()
        // With urlType "53" the right title button must be visible and read 邀请记录.
        val activity = page("53")
        val right = activity.findViewById<TextView>(R.id.tv_title_right)!!
        assertEquals(View.VISIBLE, right.visibility)
        assertEquals("邀请记录", right.text.toString())

        right.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Logged out, the tap must open the login activity from the application context, tagged
        // with a from_location extra.
        val login = shadowOf(app).nextStartedActivity
        assertEquals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity", login.component!!.className)
        assertEquals("from_partner_invitation", login.getStringExtra("from_location"))

        UserSession.login(7, "t", "13800000000", "u", "", 0)
        // the same button takes a tap again only once ViewClickHelper's 500 ms timer has run, later on a busy
        // machine: the page opened again
        val again = page("53")
        again.findViewById<TextView>(R.id.tv_title_right)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val record = shadowOf(again).nextStartedActivity
        assertEquals(H5ToNormalWebViewActivity::class.java.name, record.component!!.className)
        // After login the record page opens in this same activity class, with a url ending in the
        // logged-in user's id 7.
        assertTrue(record.getStringExtra("url")!!.endsWith("inviteRecord?userId=7"))
    }

    @Test
    fun aPermissionRefusedAgainAfterAnEarlierRequestIsMarkedAsDoNotAskAndAGrantClearsIt() {
        AppStateHelper.grantPermission()
        val activity = page("53")
        val camera = arrayOf(android.Manifest.permission.CAMERA)
        // Records one earlier request for CAMERA, so the denial below counts as a repeat.
        SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM").put(camera[0], 1)
        // -1 and 0 are PackageManager.PERMISSION_DENIED and PERMISSION_GRANTED; request code 1 is
        // passed exactly as given.
        activity.onRequestPermissionsResult(1, camera, intArrayOf(-1))
        // A repeat denial sets the do-not-ask flag in the DUIA_PERMISSION_ASK store, and the later
        // grant must reset it to false.
        assertTrue(SPUtils.getInstance("DUIA_PERMISSION_ASK").getBoolean(camera[0]))
        activity.onRequestPermissionsResult(1, camera, intArrayOf(0))
        assertEquals(false, SPUtils.getInstance("DUIA_PERMISSION_ASK").getBoolean(camera[0]))
    }

    @Test
    fun thePartnerPageShowsItsRulesButtonWithoutTheDivider() {
        AppStateHelper.grantPermission()
        val activity = page("54")
        assertEquals("合伙人规则", activity.findViewById<TextView>(R.id.tv_title_right)!!.text.toString())
        // With urlType "54" the button reads 合伙人规则 and the divider is gone.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.line)!!.visibility)
    }
}
