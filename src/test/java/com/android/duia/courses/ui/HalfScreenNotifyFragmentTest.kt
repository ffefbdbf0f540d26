/*
 * Drives the half-screen course-suggestion sheet against a seeded local server. Each test seeds
 * the server's tables. shownSheet then logs a user in, sets subject 3 and loads suggestions
 * through refreshSuggestions, and only afterwards shows the sheet, so the views read data that is
 * already fetched. The tests click the sheet's views and check its texts, its toasts, the stored
 * order state and the started activity. The login, the sku and the broadcast manager live in
 * statics, so shownSheet resets or sets them on every call before anything is shown.
 */
package com.android.duia.courses.ui

import duia.duiaapp.login.waitFor
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.soloader.SoLoader
import com.android.duia.courses.R
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.privacyguide.PrivacyManager
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import device.DeviceInfo2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import server.LocalServer
import pay.freelogin.WapJumpUtils

@RunWith(RobolectricTestRunner::class)
class HalfScreenNotifyFragmentTest {

    /** The sheet of the logged-in user's subject 3, its suggestions loaded, shown. */
    private fun shownSheet(show: (HalfScreenNotifyFragment, FragmentManager) -> Unit = { sheet, manager ->
        sheet.show(manager, "suggest")
        waitFor { sheet.view != null }
    }): HalfScreenNotifyFragment {
        AppStateHelper.grantPermission()
        // the app's start (Fresco, the app's receivers), without those that earlier tests' applications left in the static manager
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // Test mode lets the native library loader used by the app's start run in the JVM without
        // loading native libraries.
        SoLoader.setInTestMode()
        PrivacyManager.instance.initializer!!.runInitializer()
        // User id 7 is the userId carried by the seeded classStudents rows, so the server returns
        // those rows as this user's classes.
        UserSession.login(7, "token", "13800000000", "name", "", 1)
        // Subject 3 matches the sku of the seeded suggestions; the sku 4 row in the first test is
        // left out, as its missing third card shows.
        DeviceInfo2.setSkuId(AppContextHelper.getContext(), 3)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var loaded = false
        val sheet = HalfScreenNotifyFragment()
        // The suggestions are loaded before the sheet is shown. failure is ignored, so a failed
        // load shows up only as the waitFor below never being satisfied.
        sheet.refreshSuggestions(object : HalfScreenNotifyFragment.SuggestCallback {
            override fun onLoaded() { loaded = true }
            override fun failure() {}
        })
        waitFor { loaded }
        // The show step is a parameter so a test can replace it, as the closing test does to
        // cancel the sheet before the server answers.
        show(sheet, activity.supportFragmentManager)
        return sheet
    }

    @Test
    fun suggestionsAreShownOneByOneAndAJoinedCourseOffersToStudy() {
        // Class 100 has classTypeId 5, the same as suggestion 11, so the user is already in that
        // course and its card offers to study instead of to pay.
        LocalServer.get().reset().seed("""{
            "classStudents":[{"id":1,"userId":7,"classId":100}],
            "classes":[{"id":100,"classTypeId":5,"courseType":1}],
            "courseSuggestions":[
              {"sku":3,"id":11,"classTypeId":5,"title":"Spring class","price":99.0,"originalPrice":199.0,"buyCount":12},
              {"sku":3,"id":12,"classTypeId":6,"title":"Free class","price":0.0,"originalPrice":0.0,"buyCount":3},
              {"sku":4,"id":13,"classTypeId":7,"title":"Other subject","price":1.0,"originalPrice":1.0}]}""")
        val sheet = shownSheet()
        val title = { sheet.requireView().findViewById<TextView>(R.id.ssx_course_tv_item_special_title)!!.text.toString() }
        val action = { sheet.requireView().findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay)!!.text.toString() }
        // The title is filled only after the view exists, so the wait checks both.
        waitFor { sheet.view != null && title().isNotEmpty() }

        assertEquals("Spring class", title())
        // A price of 99.0 is shown as ¥99, without its decimal part.
        assertEquals("¥99", sheet.requireView().findViewById<TextView>(R.id.ssx_course_v_item_special_price_real)!!.text.toString())
        assertEquals("进班学习", action())

        val next = sheet.requireView().findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_next)!!
        // The second card, class type 6, is free and not joined, so its action shows the
        // free-claim label.
        next.performClick()
        assertEquals("Free class", title())
        assertEquals("免费领取", action())
        // There is no third card because the sku 4 suggestion is filtered out, so the next tap
        // only shows the end toast.
        next.performClick()
        assertEquals("暂时没有了~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFreeCourseIsEnrolledInPlaceAndTheOrderIsStoredPaid() {
        val server = LocalServer.get().reset()
        // The suggestion id 12 equals the course's comId, so tapping the card enrols the user in
        // that priced-at-zero course.
        server.seed("""{
            "courses":[{"comId":12,"sku":3,"type":1,"title":"Free class","price":0}],
            "courseSuggestions":[{"sku":3,"id":12,"title":"Free class","price":0.0,"chargeType":0,"category":7,"publishTime":0,"status":2}]}""")
        val sheet = shownSheet()
        val action = sheet.requireView().findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay)!!
        action.performClick()
        // The enrolment answers off the main thread, so the loop sleeps and drains the main looper
        // until the label turns to the study label or 15 s pass; the assertions then tell which
        // happened.
        val deadline = System.currentTimeMillis() + 15000
        while (action.text.toString() != "进班学习" && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        }

        assertEquals("报名成功!", ShadowToast.getTextOfLatestToast())
        // A free enrolment leaves its order in the server's courseOrders table in the paid state.
        assertEquals("paid", server.store().table("courseOrders").find("comId", 12)!!["state"])
    }

    @Test
    fun aPaidSuggestionsCardOpensTheShopsCoursePageThroughTheAppsReceiver() {
        LocalServer.get().reset().seed("""{"courseSuggestions":[{"sku":3,"id":11,"classTypeId":5,"title":"Spring class","price":99.0}]}""")
        val sheet = shownSheet()
        waitFor { sheet.requireView().findViewById<TextView>(R.id.ssx_course_tv_item_special_title)!!.text.isNotEmpty() }
        // Tapping the card body, not the action button, is what opens the course page for a priced
        // suggestion.
        sheet.requireView().findViewById<View>(R.id.ssx_course_fl_dialog_content)!!.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The page is started by a receiver the app registered at start, so it appears only once
        // the broadcast has been handled.
        waitFor { app.peekNextStartedActivity() != null }
        val page = app.nextStartedActivity
        assertEquals("pay.webview.PayWebActivity", page.component!!.className)
        assertEquals(WapJumpUtils.URL_TYPE_GOODS_DETAIL, page.getStringExtra("urlType"))
        // The page URL carries the suggestion id as comId, quoted as a string, inside its params
        // query value.
        assertTrue(Uri.parse(page.getStringExtra("url")).getQueryParameter("params")!!.contains("\"comId\":\"11\""))
    }

    @Test
    fun aSheetClosedBeforeTheClassListArrivesStaysClosed() {
        val server = LocalServer.get().reset().seed("""{
            "classStudents":[{"id":1,"userId":7,"classId":101}],
            "classes":[{"id":101,"classTypeId":5,"courseType":1}],
            "courseSuggestions":[{"sku":3,"id":11,"classTypeId":5,"title":"Spring class","price":99.0}]}""")
        val sheet = shownSheet { shown, manager ->
            // the server answers the sheet's class list only after the user has tapped beside the sheet
            synchronized(server) {
                // Show and cancel both run, each followed by draining the main looper, inside the
                // block, so the sheet is already dismissed when the class-list answer can arrive.
                shown.show(manager, "suggest")
                shadowOf(Looper.getMainLooper()).idle()
                shown.dialog!!.cancel()
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        // The wait proves the late answer did arrive and reach the helper's class list before the
        // sheet's state is checked.
        waitFor { AiClassFrameHelper.getClassList().any { it.classId == 101 } }
        // A late answer must neither recreate the dismissed sheet's view nor add it back.
        assertNull(sheet.view)
        assertFalse(sheet.isAdded)
    }
}
