/*
 * Runs InsuranceVideoActivity under Robolectric from an intent that carries a page address and the
 * url type "12", then drives it from outside the page. The first test hands the activity's own web
 * view client a redirect whose result query holds status "0" and expects a sticky SignSuccessEvent
 * on the default EventBus and a finishing activity. The second seeds the LocalServer singleton
 * with one video, finds the WebView in the window, and calls the bridge object registered under
 * "supportJs" in order: the explanation, then the video, then the close.
 */
package com.evdanix.ai_class.ui.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.VideoView
import app.insurance.SupportJsBridge
import com.evdanix.ai_class.R
import com.evdanix.tool_core.helper.AppStateHelper
import duia.duiaapp.login.waitFor
import event.SignSuccessEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class InsuranceVideoActivityTest {

    @Test
    fun aSignedAgreementOfType12IsAnnouncedAndThePageCloses() {
        AppStateHelper.grantPermission()
        val intent = Intent(RuntimeEnvironment.getApplication(), InsuranceVideoActivity::class.java)
                .putExtra("url", "https://sign.example/agreement")
                .putExtra("urlType", "12")
        val activity = Robolectric.buildActivity(InsuranceVideoActivity::class.java, intent).setup().get()
        // Clears any SignSuccessEvent left by an earlier test or posted while the activity was
        // being set up, so the check below passes only if the URL handled next posts one.
        EventBus.getDefault().removeStickyEvent(SignSuccessEvent::class.java)

        // The client is called directly with a throwaway WebView rather than through a real page
        // load; the query's result value is JSON with status "0".
        activity.webViewClient.shouldOverrideUrlLoading(WebView(activity), "https://sign.example/done?result={\"status\":\"0\"}")

        assertNotNull(EventBus.getDefault().getStickyEvent(SignSuccessEvent::class.java))
        assertTrue(activity.isFinishing)
    }

    /**
     * Depth-first search: it returns the view itself if it is a WebView, otherwise the first
     * WebView found among a group's children in index order, and null when there is none.
     */
    private fun webView(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    /** The page's `supportJs` calls: its explanation button, the safety video from the server's address, closing. */
    @Test
    fun thePagesScriptShowsTheExplanationPlaysTheSafetyVideoAndClosesThePage() {
        // The id "30" and videoType 2 match the arguments to playInsuranceVideo below, and the
        // expected video address is this entry's videoUrl.
        LocalServer.get().reset().seed("""{"videoUrls":[{"id":"30","videoType":2,"videoUrl":"http://files.example/safe.mp4"}]}""")
        AppStateHelper.grantPermission()
        val intent = Intent(RuntimeEnvironment.getApplication(), InsuranceVideoActivity::class.java)
                .putExtra("url", "https://sign.example/agreement").putExtra("urlType", "12")
        val activity = Robolectric.buildActivity(InsuranceVideoActivity::class.java, intent).setup().get()
        // The shadow returns the object that was registered with addJavascriptInterface under the
        // name "supportJs"; the !! fails the test if no WebView is found.
        val bridge = shadowOf(webView(activity.window.decorView)!!).getJavascriptInterface("supportJs") as SupportJsBridge

        // A type 30 call with empty data; the only effect checked is that the title bar's
        // right-hand view becomes visible.
        bridge.interactiveFun("""{"type":30,"data":""}""")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_title_right)!!.visibility)
        bridge.playInsuranceVideo("30", 2)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The popup is not necessarily showing as soon as the call returns, so the check waits
        // until the application's latest popup window is showing.
        waitFor { app.latestPopupWindow?.isShowing == true }
        // The popup's content view must be a VideoView, and its URI must be the seeded address
        // exactly.
        assertEquals("http://files.example/safe.mp4", shadowOf(app.latestPopupWindow.contentView as VideoView).videoURIString)
        bridge.finishPage(1)
        assertTrue(activity.isFinishing)
    }
}
