/*
 * Seeds three notices and opens the notice list. The list must keep only the notice that is at
 * position 2 and not expired, and open PosterHtmlActivity when that row is tapped.
 */
package com.evdanix.posters.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.AppConfig
import com.evdanix.qbankapp.R
import com.evdanix.tool_core.helper.AppStateHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class PosterNoticeListActivityTest {

    @Test
    fun listsTheValidNoticesOfTheMePageAndATapOpensTheNotice() {
        val appType = AppConfig.getAppType()
        // Only notice 1 qualifies: notice 2 has expires 0 and notice 3 sits at position 1.
        LocalServer.get().reset().seed("""{"posterNotices":[
            {"id":1,"appType":$appType,"displayArea":"0","position":2,"type":1,"expires":1,"title":"开课通知",
             "jumpType":19,"jumpParam":"{\"param\":\"<p>今晚开课</p>\"}"},
            {"id":2,"appType":$appType,"displayArea":"0","position":2,"type":1,"expires":0,"title":"过期公告"},
            {"id":3,"appType":$appType,"displayArea":"0","position":1,"type":1,"expires":1,"title":"别处的公告"}]}""")
        AppStateHelper.grantPermission()
        val activity = Robolectric.buildActivity(PosterNoticeListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.poster_notice_list)!!
        val deadline = System.currentTimeMillis() + 10000
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A RecyclerView creates no rows until measured and laid out, so it gets a 1080 by 1920
        // frame before getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        assertEquals(1, list.adapter!!.itemCount)
        // Each row is a TextView holding the notice title.
        val row = list.getChildAt(0) as TextView
        assertEquals("开课通知", row.text.toString())
        // Notice 1 carries jumpType 19 with an HTML param, and the tap must open
        // PosterHtmlActivity.
        row.performClick()
        assertEquals(PosterHtmlActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
