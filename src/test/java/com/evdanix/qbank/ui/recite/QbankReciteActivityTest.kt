/*
 * Checks that the recite list, opened with one point id in its intent, shows a header with
 * collected and remembered counts and then one row per asked point. Two points of sku 5 and three
 * entries are seeded into LocalServer, and the sku is set on DeviceInfo2 before the activity is
 * built. The test then polls the main looper until the adapter fills, and lays out the list so
 * that its child views exist for the assertions.
 */
package com.evdanix.qbank.ui.recite

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import device.DeviceInfo2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class QbankReciteActivityTest {

    @Test
    fun reciteListShowsTheAskedPointsWithTheirCounts() {
        // reset() before seed() drops rows left by earlier tests. Point 700 and its entry 3 are
        // seeded but not asked for, so they must stay out of the rows and out of the header
        // counts.
        LocalServer.get().reset().seed("{\"qbankRecitePoints\":[" +
                "{\"skuId\":5,\"aiPointId\":632,\"aiPointName\":\"会计要素\"}," +
                "{\"skuId\":5,\"aiPointId\":700,\"aiPointName\":\"借贷记账法\"}]," +
                "\"qbankReciteEntries\":[" +
                "{\"aiPointId\":632,\"entryId\":1,\"whetherCollect\":1,\"whetherRember\":0}," +
                "{\"aiPointId\":632,\"entryId\":2,\"whetherCollect\":0,\"whetherRember\":1}," +
                "{\"aiPointId\":700,\"entryId\":3,\"whetherCollect\":1,\"whetherRember\":1}]}")
        val context = RuntimeEnvironment.getApplication()
        DeviceInfo2.setSkuId(context, 5)

        val activity = Robolectric.buildActivity(QbankReciteActivity::class.java,
                Intent(context, QbankReciteActivity::class.java).putExtra("QBANK_AI_POINT_IDS", "632")).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rc_recite_list)!!
        val end = System.currentTimeMillis() + 10000
        // Loading runs asynchronously. Each pass sleeps 20 ms and then runs the queued main-looper
        // tasks, for at most ten seconds. If time runs out, the assertions below fail instead of
        // the loop hanging.
        while (list.adapter!!.itemCount < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // Robolectric gives the RecyclerView no size of its own, so it is measured and laid out by
        // hand; only then does getChildAt return bound rows.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)

        assertEquals(2, list.adapter!!.itemCount) // the header and the one asked point
        // The header counts come from point 632 alone: entry 1 is collected and entry 2 is
        // remembered, so each count is 1. Counting point 700's entry 3 as well would make both
        // counts 2.
        assertEquals("1", list.getChildAt(0).findViewById<TextView>(R.id.tv_collect_num)!!.text.toString())
        assertEquals("1", list.getChildAt(0).findViewById<TextView>(R.id.tv_remember_num)!!.text.toString())
        val row = list.getChildAt(1)
        assertEquals("会计要素", row.findViewById<TextView>(R.id.tv_recite_name)!!.text.toString())
        // Point 632 has two seeded entries, 1 and 2.
        assertEquals("2", row.findViewById<TextView>(R.id.tv_entry_count)!!.text.toString())
    }
}
