/*
 * Follows the path from the recite list into the collected list and on to a point's page. Both
 * points are asked for, so the recite list holds three items: a header and two rows. Clicking the
 * header's collect area starts the collected-list activity, whose intent is taken from the shadow
 * and used to build it. Only point 632 has a collected entry, so that list holds one row, and
 * clicking the row starts the page activity with page type 1 and that point's id.
 */
package com.evdanix.qbank.ui.recite

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.startQbank
import com.evdanix.qbank.waitUntil
import device.DeviceInfo2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QbankReciteCollectActivityTest {

    @Test
    fun theCollectedListHoldsThePointsWithACollectedEntryAndOpensTheirPages() {
        startQbank("{\"qbankRecitePoints\":[{\"skuId\":5,\"aiPointId\":632,\"aiPointName\":\"会计要素\"},{\"skuId\":5,\"aiPointId\":700,\"aiPointName\":\"借贷记账法\"}]," +
                "\"qbankReciteEntries\":[{\"aiPointId\":632,\"entryId\":1,\"whetherCollect\":1,\"whetherRember\":0}," +
                "{\"aiPointId\":700,\"entryId\":3,\"whetherCollect\":0,\"whetherRember\":1}]}")
        val app = RuntimeEnvironment.getApplication()
        DeviceInfo2.setSkuId(app, 5)
        val recite = Robolectric.buildActivity(QbankReciteActivity::class.java,
                Intent(app, QbankReciteActivity::class.java).putExtra("QBANK_AI_POINT_IDS", "632,700")).setup().get()
        val points = recite.findViewById<RecyclerView>(R.id.rc_recite_list)!!
        // Polls until the adapter holds the header plus both points. The null check covers the
        // moment before the adapter is set.
        waitUntil { (points.adapter?.itemCount ?: 0) == 3 }
        points.measure(0, 0)
        points.layout(0, 0, 1000, 2000)

        // the collected count in the head opens the collected list
        points.getChildAt(0).findViewById<android.view.View>(R.id.rl_recite_collect)!!.performClick()
        // performClick only records the start. nextStartedActivity takes that intent off the
        // shadow's queue, so it can be checked and then replayed through buildActivity.
        val listIntent = shadowOf(recite).nextStartedActivity
        assertEquals(QbankReciteCollectActivity::class.java.name, listIntent.component!!.className)
        val collected = Robolectric.buildActivity(QbankReciteCollectActivity::class.java, listIntent).setup().get()
        assertEquals("收藏列表", collected.findViewById<TextView>(R.id.qbank_title_tv)!!.text.toString())
        val list = collected.findViewById<RecyclerView>(R.id.rc_recitec_collect_list)!!
        // Point 700's only entry is remembered but not collected, so it is left out and one row
        // remains.
        waitUntil { list.adapter?.itemCount == 1 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertEquals("会计要素", list.getChildAt(0).findViewById<TextView>(R.id.tv_recite_name)!!.text.toString())

        list.getChildAt(0).performClick()
        val page = shadowOf(collected).nextStartedActivity
        assertEquals(QbankRecitePageActivity::class.java.name, page.component!!.className)
        // Both extras default to 0, so a missing extra fails these checks, since the expected
        // values are 1 and 632.
        assertEquals(1, page.getIntExtra("QBANK_RECITE_PAGE_TYPE", 0))
        assertEquals(632, page.getIntExtra("QBANK_AI_POINT_ID", 0))
    }
}
