/*
 * Drives H5WebViewActivity under Robolectric in two cases. First it opens with a page address on
 * the local test server, a title and the share flag set, and checks that the share button works.
 * Then it opens with a bare intent that carries no extras at all.
 */
package com.evdanix.qbankapp.appqbank.ui.other

import android.content.Intent
import android.os.Looper
import android.view.View
import android.app.AlertDialog
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.tool_core.helper.AppStateHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class H5WebViewActivityTest {

    @Test
    fun aSharedPageOffersTheShareChoicesAndAPageWithoutAddressCloses() {
        AppStateHelper.grantPermission()
        val intent = Intent(RuntimeEnvironment.getApplication(), H5WebViewActivity::class.java)
            .putExtra("url", LocalServer.get().url() + "/notice").putExtra("title", "通知").putExtra("isShare", true)
        // setup() runs create, start and resume, so the title bar's share icon has been laid out
        // and given its visibility before it is read.
        val activity = Robolectric.buildActivity(H5WebViewActivity::class.java, intent).setup().get()
        val share = activity.findViewById<View>(R.id.iv_title_share)!!
        assertEquals(View.VISIBLE, share.visibility)
        share.performClick()
        // The click's work may be posted to the main looper, so the looper is drained before the
        // latest dialog is fetched; otherwise the dialog might not exist yet.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // A list adapter with at least one item shows the dialog was built with share choices, not
        // as an empty shell.
        assertTrue((dialog as AlertDialog).listView.adapter.count > 0)

        val empty = Intent(RuntimeEnvironment.getApplication(), H5WebViewActivity::class.java)
        // Only create() is run, because the test expects the screen to be finishing already during
        // creation when no url extra is given.
        assertTrue(Robolectric.buildActivity(H5WebViewActivity::class.java, empty).create().get().isFinishing)
    }
}
