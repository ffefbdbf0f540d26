/*
 * Checks the page activity for a point's collected entries and the un-collect action. Opened with
 * page type 1 and point 632, the page should show only entry 1, the one whose whetherCollect is 1.
 * Clicking the collect icon must toast the cancel message and write whetherCollect 0 back into the
 * server's entries table.
 */
package com.evdanix.qbank.ui.recite

import android.content.Intent
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.startQbank
import com.evdanix.qbank.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class QbankRecitePageActivityTest {

    @Test
    fun aPointsCollectedEntriesArePagedAndOneIsTakenOffTheCollection() {
        startQbank("{\"qbankRecitePoints\":[{\"skuId\":5,\"aiPointId\":632,\"aiPointName\":\"会计要素\"}]," +
                "\"qbankReciteEntries\":[{\"aiPointId\":632,\"entryId\":1,\"entryInfo\":\"资产是___\",\"filInfo\":[\"资源\"],\"whetherCollect\":1,\"whetherRember\":0}," +
                "{\"aiPointId\":632,\"entryId\":2,\"entryInfo\":\"负债是___\",\"filInfo\":[\"义务\"],\"whetherCollect\":0,\"whetherRember\":0}]}")
        val app = RuntimeEnvironment.getApplication()

        // as the collected list opens a point's page (type 1)
        val page = Robolectric.buildActivity(QbankRecitePageActivity::class.java, Intent(app, QbankRecitePageActivity::class.java)
                .putExtra("QBANK_RECITE_PAGE_TYPE", 1).putExtra("QBANK_AI_POINT_ID", 632)).setup().get()
        val part = page.findViewById<TextView>(R.id.tv_part)!!
        // tv_part starts empty and is set once the entries load, so non-empty text marks the page
        // as ready.
        waitUntil { part.text.isNotEmpty() }
        assertEquals("1/1", part.text.toString()) // only the collected entry

        page.findViewById<android.view.View>(R.id.iv_collect)!!.performClick()
        // The toast is read only after it appears, so the wait keeps the assertion from racing the
        // un-collect request.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("收藏已取消", ShadowToast.getTextOfLatestToast())
        // all()[0] is taken to be entry 1, the first seeded row. The stored value is cast to
        // Number and converted, so the check holds whatever numeric type the store keeps.
        assertEquals(0, (LocalServer.get().store().table("qbankReciteEntries").all()[0]["whetherCollect"] as Number).toInt())
    }
}
