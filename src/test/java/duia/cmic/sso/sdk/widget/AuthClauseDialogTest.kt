/*
 * Shows an AuthClauseDialog over a plain activity and walks its views by position: the content's
 * first child holds a bar with a back mark and a title, followed by a WebView. The test checks the
 * bar's texts, the URL the WebView loaded and that the WebView's file access is off.
 */
package duia.cmic.sso.sdk.widget

import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthClauseDialogTest {

    @Test
    fun theTermsPageShowsItsTitleAndLoadsItsAddress() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val dialog = AuthClauseDialog(activity, android.R.style.Theme_DeviceDefault_Light, "", "https://terms.example/clause")
        dialog.show()
        // The layout carries no ids, so its views are found by child index; any reordering of the
        // layout breaks these casts.
        val container = dialog.window!!.decorView.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val bar = container.getChildAt(0) as RelativeLayout
        // The title is 服务条款 even though the third argument is empty.
        assertEquals(listOf("<", "服务条款"), (0 until bar.childCount).map { (bar.getChildAt(it) as TextView).text.toString() })
        assertEquals("https://terms.example/clause", shadowOf(container.getChildAt(1) as WebView).lastLoadedUrl)
        // the privacy hook keeps the page from reading local files
        assertFalse((container.getChildAt(1) as WebView).settings.allowFileAccess)
    }
}
