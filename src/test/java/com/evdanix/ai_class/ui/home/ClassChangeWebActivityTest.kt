/*
 * Drives ClassChangeWebActivity through its JavaScript bridge. webView finds the page's WebView
 * under the content frame, and call invokes interactiveFun on the object registered as supportJs
 * with a JSON message, then drains the main looper. Type 27 must open the main activity on the
 * class tab, and type 10 must open login while the user is logged out. After a login, the next
 * resume must run the exchange script exactly once.
 */
package com.evdanix.ai_class.ui.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.evdanix.tool_core.R
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClassChangeWebActivityTest {

    /**
     * Depth-first search: returns the view itself if it is a WebView, else the first WebView found
     * among its children, else null.
     */
    private fun webView(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    private fun call(webView: WebView, json: String) {
        val bridge = shadowOf(webView).getJavascriptInterface("supportJs")
        // Reflection with setAccessible reaches the method even where it is not public.
        bridge.javaClass.getMethod("interactiveFun", String::class.java).apply { isAccessible = true }.invoke(bridge, json)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun thePageSwitchesToTheClassTabAndResumesTheExchangeAfterLogin() {
        AppStateHelper.grantPermission()
        // Logged out so that message type 10 leads to the login page.
        UserSession.logout()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, ClassChangeWebActivity::class.java).putExtra("url", "https://m.example/exchange")
        val controller = Robolectric.buildActivity(ClassChangeWebActivity::class.java, intent).setup()
        val webView = webView(controller.get().findViewById<FrameLayout>(R.id.fl_web_content)!!)!!

        call(webView, """{"type":27,"data":{}}""")
        val main = shadowOf(app).nextStartedActivity
        assertEquals("com.evdanix.qbankapp.AQbankMainActivity", main.component!!.className)
        assertEquals("class", main.getStringExtra("index"))

        call(webView, """{"type":10,"data":{}}""")
        assertEquals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity", shadowOf(app).nextStartedActivity.component!!.className)
        UserSession.login(7, "token", "13800000000", "name", "", 1)
        // Pausing and resuming after the login makes the page call the exchange function.
        controller.pause().resume()
        assertEquals("javascript:window.Hybrid.exchangeCourse()", shadowOf(webView).lastEvaluatedJavascript)
        // Another script is evaluated so the next check can tell whether the exchange ran again.
        webView.evaluateJavascript("done()", null)
        controller.pause().resume()
        assertEquals("the exchange is resumed once", "done()", shadowOf(webView).lastEvaluatedJavascript)
    }
}
