/*
 * Seeds LocalServer with four teacher videos and opens VideoListActivity for SKU 3 and type 1,
 * then waits until the first tab's list has rows. Only the two type-1 videos of SKU 3 must be
 * listed, in seed order. The type-2 video and the other SKU's video are left out.
 */
package com.evdanix.teacher.activity.videolist

import android.content.Intent
import android.os.Looper
import android.widget.ListView
import com.evdanix.teacher.R
import com.evdanix.tool_core.helper.AppStateHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class VideoListActivityTest {

    @Test
    fun theSkusWrittenExamVideosAreListedOnTheFirstTab() {
        LocalServer.get().reset().seed("""{"teacherVideos":[
            {"id":1,"skuId":3,"type":1,"title":"Lesson planning"},
            {"id":2,"skuId":3,"type":2,"title":"Mock interview"},
            {"id":3,"skuId":3,"type":1,"title":"Essay writing"},
            {"id":4,"skuId":4,"type":1,"title":"Other subject"}]}""")
        AppStateHelper.grantPermission()
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoListActivity::class.java)
                .putExtra("appType", 8).putExtra("skuId", 3).putExtra("type", 1).putExtra("position", 0)
        val activity = Robolectric.buildActivity(VideoListActivity::class.java, intent).setup().get()
        // A lambda, so the list view is looked up afresh on every poll until the tab's content
        // exists.
        val written = { activity.findViewById<ListView>(R.id.lv_video) }
        val deadline = System.currentTimeMillis() + 15000
        // Waits up to 15 seconds, idling the looper every 20 ms, until the list has any item; a
        // missing view or adapter counts as empty.
        while ((written()?.adapter?.count ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val list = written()!!
        assertEquals(2, list.adapter.count)
        // The adapter's items are the titles themselves, compared as strings.
        assertEquals("Lesson planning", list.adapter.getItem(0))
        assertEquals("Essay writing", list.adapter.getItem(1))
    }
}
