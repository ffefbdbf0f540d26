/*
 * Tests the one-key sign-in sheet shown by OneKeyLoginActivity. The result the sheet reads is
 * placed in LoginConstants.onekeySYResult as JSON with a masked number and a terms name. That
 * value is cleared after the test so later tests start without it. The test checks the number and
 * channel text, and that sign-in is refused until the terms row is tapped. Once the terms are
 * accepted, it checks that LoginActivity opens carrying the onekey and scheme bundles and that the
 * host closes.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.evdanix.qbankapp.R
import com.evdanix.tool_core.helper.AppStateHelper
import duia.duiaapp.login.core.constant.LoginConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SYLoginFragmentDialogTest {

    @After
    fun forget() {
        // The value is static, so leaving it set would carry into later tests.
        LoginConstants.onekeySYResult = ""
    }

    @Test
    fun theSheetShowsTheCarriersNumberAndGoesOnOnlyWithTheTermsTicked() {
        AppStateHelper.grantPermission()
        LoginConstants.onekeySYResult = """{"number":"138****0000","protocolName":"中国移动认证服务条款","protocolUrl":"https://terms.example/cmcc"}"""
        val host = Robolectric.buildActivity(OneKeyLoginActivity::class.java, Intent().putExtra("sjjFastLogin", "tok")).setup().get()
        // Idling the main looper lets the sheet, tagged sylogin, be shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = (host.supportFragmentManager.findFragmentByTag("sylogin") as SYLoginFragmentDialog).requireView()
        assertEquals("138****0000", sheet.findViewById<TextView>(R.id.sy_tv_num)!!.text.toString())
        // The channel line is not the protocol name from the JSON. The screen builds its own text
        // from it.
        assertEquals("中国移动提供认证服务", sheet.findViewById<TextView>(R.id.sy_tv_channel)!!.text.toString())

        sheet.findViewById<View>(R.id.sy_tv_onekeyLogin)!!.performClick()
        assertEquals("请先阅读并同意服务条款", ShadowToast.getTextOfLatestToast())
        // Nothing is started while the terms are unticked.
        assertNull(shadowOf(host).peekNextStartedActivity())

        sheet.findViewById<View>(R.id.sy_checkbox_rootlayout)!!.performClick()
        Thread.sleep(600) // a second tap within 500 ms counts once
        sheet.findViewById<View>(R.id.sy_tv_onekeyLogin)!!.performClick()
        // the carrier's sign-in is a stand-in that signs nobody in: the other ways open, marked not to come back
        val next = shadowOf(host).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertNotNull(next.getBundleExtra("onekey"))
        // The sjjFastLogin extra given to the host is passed on inside the scheme bundle.
        assertEquals("tok", next.getBundleExtra("scheme")!!.getString("sjjFastLogin"))
        assertTrue(host.isFinishing)
    }
}
