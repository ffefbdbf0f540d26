/*
 * Opens the exam-prep module and checks its area filter. The two seeded papers belong to different
 * cities, so the area picker is shown; choosing 上海 and confirming narrows the adapter's data to
 * that city's paper. The chosen city's name is also written to the screen's label and to SPUtils.
 * The popup's rows are built straight through its adapter, because a popup is not laid out.
 */
package com.evdanix.qbank.ui.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.openHomeModule
import com.evdanix.qbank.startQbank
import com.evdanix.qbank.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QbankBetActivityTest {

    @Test
    fun examPrepPapersAreListedAndNarrowedToTheChosenArea() {
        startQbank("{\"qbankModels\":[{\"skuId\":5,\"subId\":11,\"code\":5,\"modelName\":\"考前押题\"}]," +
                "\"qbankPapers\":[" +
                "{\"id\":1,\"subId\":11,\"type\":5,\"name\":\"北京押题卷\",\"cityCode\":1,\"cityName\":\"北京\"}," +
                "{\"id\":2,\"subId\":11,\"type\":5,\"name\":\"上海押题卷\",\"cityCode\":2,\"cityName\":\"上海\"}]}")
        val intent = openHomeModule(0, 1)
        assertEquals(QbankBetActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(QbankBetActivity::class.java, intent).setup().get()
        // Both papers arrive first, unfiltered.
        waitUntil { activity.historyAndBetAdapter.data.size == 2 }
        val terrain = activity.findViewById<View>(R.id.qbank_fl_history_terrain)!!
        // The area control becomes visible only once the city list is known, so clicking it any
        // earlier would not open the picker.
        waitUntil { terrain.visibility == View.VISIBLE }

        // the area picker: 上海, then 确定
        terrain.performClick()
        val pop = activity.terrainPop.contentView
        val areas = pop.findViewById<RecyclerView>(R.id.qbank_rv_pop_terrain)!!
        @Suppress("UNCHECKED_CAST")
        val adapter = areas.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Each row is created with view type 0 and bound to its own position.
        val names = (0 until adapter.itemCount).map { adapter.createViewHolder(areas, 0).also { row -> adapter.bindViewHolder(row, it) }.itemView.findViewById<TextView>(R.id.qbank_tv_terrainpop_name)!! }
        // "全部" comes first, then the cities in seeded order, so 上海 is at index 2.
        assertEquals(listOf("全部", "北京", "上海"), names.map { it.text.toString() })
        names[2].performClick()
        pop.findViewById<View>(R.id.qbank_tv_pop_terrain_sure)!!.performClick()

        waitUntil { activity.historyAndBetAdapter.data.size == 1 }
        assertEquals(listOf("上海押题卷"), activity.historyAndBetAdapter.data.map { it.name })
        assertEquals("上海", activity.findViewById<TextView>(R.id.qbank_tv_history_terrainname)!!.text.toString())
        // The stored choice is keyed by subject id 11 followed by "betterrain", so each subject
        // keeps its own area.
        assertEquals("上海", SPUtils.getInstance("qbank-setting").getString("11betterrain"))
    }
}
