/*
 * Drives OpenLivePresenter with a fake view that logs every state it is shown and keeps the last
 * records list. The data is four seeded open classes: three for SKU 3 and one for SKU 5. load
 * refreshes a presenter for one tab type and waits for the loading state plus one outcome. The
 * tests then compare the logged states and the record titles.
 */
package app.openlive

import android.os.Looper
import com.evdanix.openlive.bean.OpenLive
import com.evdanix.tool_core.helper.AppContextHelper
import device.DeviceInfo2
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class OpenLivePresenterTest {

    private val shown = mutableListOf<String>()
    private var records: List<OpenLive> = emptyList()

    private val view = object : OpenLiveView {
        override fun showLoading() { shown += "loading" }
        override fun showError() { shown += "error" }
        override fun showEmpty() { shown += "empty" }
        override fun showNoNetwork() { shown += "noNetwork" }
        override fun showContent() { shown += "content" }
        override fun showRecords(records: List<OpenLive>) { this@OpenLivePresenterTest.records = records }
    }

    @Before
    fun seed() {
        val now = System.currentTimeMillis()
        // Dates are in milliseconds and 86400000 is one day. The replays therefore sit 9, 2 and 1
        // days back, and only record 1 has states 1.
        LocalServer.get().reset().seed("""{"openLives":[
            {"id":1,"skuId":3,"title":"today","startDate":$now,"states":1},
            {"id":2,"skuId":3,"title":"old replay","startDate":${now - 9 * 86400000L},"states":2},
            {"id":3,"skuId":3,"title":"new replay","startDate":${now - 2 * 86400000L},"states":2},
            {"id":4,"skuId":5,"title":"other subject","startDate":${now - 86400000L},"states":2}]}""")
        DeviceInfo2.setSkuId(AppContextHelper.getContext(), 3)
    }

    private fun load(type: Int) {
        OpenLivePresenter(view, type).refresh()
        val deadline = System.currentTimeMillis() + 15000
        // Two logged entries mean loading plus the outcome. Polling stops there or after 15
        // seconds.
        while (shown.size < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun replayTabListsTheSubjectsReplaysNewestFirst() {
        // Type 3 keeps SKU 3's states-2 records sorted by startDate, newest first. Record 3 (two
        // days back) comes before record 2 (nine days back), and record 4 belongs to another SKU.
        load(3)
        assertEquals(listOf("loading", "content"), shown)
        assertEquals(listOf("new replay", "old replay"), records.map { it.title })
    }

    @Test
    fun aTabWithNoClassesShowsTheEmptyState() {
        // Type 2 matches none of the seeded records, so the view goes from loading to empty.
        load(2)
        assertEquals(listOf("loading", "empty"), shown)
    }
}
