/*
 * Starts QueryResultWebActivity with a url and a skuId and checks that its WebView's last loaded
 * address is that url, unchanged. The WebView is looked up inside the fl_web_content container.
 * That id comes from the tool_core resources, not the ai_class ones.
 */
package com.evdanix.ai_class.ui.queryresult

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.evdanix.tool_core.R
import com.evdanix.tool_core.helper.AppStateHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QueryResultWebActivityTest {

    /**
     * Returns the view if it is a WebView, otherwise searches a group's children depth-first in
     * index order; null if there is no WebView.
     */
    private fun webView(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun theResultPageLoadsTheAddressItIsGiven() {
        AppStateHelper.grantPermission()
        val url = "https://m.example/wap?type=68&classId=30"
        val intent = Intent(RuntimeEnvironment.getApplication(), QueryResultWebActivity::class.java)
                .putExtra("url", url).putExtra("skuId", -333)
        val activity = Robolectric.buildActivity(QueryResultWebActivity::class.java, intent).setup().get()

        // Both !! calls fail the test if the container or a WebView inside it is missing.
        assertEquals(url, shadowOf(webView(activity.findViewById(R.id.fl_web_content)!!)!!).lastLoadedUrl)
    }
}
