/*
 * Starts PosterWebActivity from a poster through its own start method, then checks the title bar,
 * the loaded address and the posterJs bridge. A bridge call of type 35 copies the tbcode entry at
 * index data to the clipboard and shows a toast. When the poster has no tbcode list, the same call
 * leaves the clipboard empty.
 */
package com.evdanix.posters.ui

import android.content.ClipboardManager
import android.content.Context
import android.webkit.WebView
import com.evdanix.posters.model.PosterBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import poster.js.PosterJsBridge

@RunWith(RobolectricTestRunner::class)
class PosterWebActivityTest {
    @Test
    fun pageLoadsThePostersAddressAndItsScriptCopiesTheChosenTaobaoCode() {
        val app = RuntimeEnvironment.getApplication()
        com.blankj.utilcode.util.Utils.init(app) // done by the app's start (initApp)
        // topTitle becomes the activity title and param the address the WebView loads.
        PosterWebActivity.start(app, PosterBean().apply {
            type = 2; jumpType = 1; topTitle = "好物"
            jumpParam = """{"param":"https://poster.example/a","tbcode":["A1","B2"]}"""
        })
        val activity = Robolectric.buildActivity(PosterWebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val web = shadowOf(activity.webView as WebView)
        assertEquals("好物", activity.title.toString())
        assertEquals("https://poster.example/a", web.lastLoadedUrl)

        (web.getJavascriptInterface("posterJs") as PosterJsBridge).interactiveFun("""{"type":35,"data":1}""")
        // data 1 picked index 1 of [A1, B2], so B2 must be on the clipboard.
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("B2", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The toast asking for the app follows the copy.
        assertEquals("请安装淘宝应用！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPostersScriptAskingForATaobaoCodeThePosterDoesNotHaveCopiesNothing() {
        val app = RuntimeEnvironment.getApplication()
        PosterWebActivity.start(app, PosterBean().apply { type = 2; jumpType = 1; jumpParam = """{"param":"https://poster.example/a"}""" })
        val activity = Robolectric.buildActivity(PosterWebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        (shadowOf(activity.webView as WebView).getJavascriptInterface("posterJs") as PosterJsBridge).interactiveFun("""{"type":35,"data":0}""")
        // With no tbcode list, index 0 finds nothing and primaryClip stays null.
        assertNull((app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip)
    }
}
