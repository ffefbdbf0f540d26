/*
 * Opens the past-papers screen by class name with code 3, as the home screen opens that module,
 * and checks that it lists only subject 11's papers. The action label of each paper follows the
 * user's record for it. The paper list and the city list come back as separate replies, so the
 * test waits for both before reading rows, which it builds straight through the adapter.
 */
package com.evdanix.qbank.ui.list

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import org.junit.Assert.assertEquals
import com.evdanix.qbank.startQbank
import com.evdanix.qbank.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QbankHistoryActivityTest {

    @Test
    fun pastPapersListTheSubjectsPapersWithWhatTheUserDid() {
        // Paper 3 belongs to subject 12, so with subject 11 chosen only papers 1 and 2 are
        // expected.
        startQbank("{\"qbankPapers\":[" +
                "{\"id\":1,\"subId\":11,\"type\":3,\"name\":\"2019年真题\",\"difficulty\":2,\"cityCode\":1,\"cityName\":\"北京\"}," +
                "{\"id\":2,\"subId\":11,\"type\":3,\"name\":\"2020年真题\",\"difficulty\":3,\"cityCode\":2,\"cityName\":\"上海\"}," +
                "{\"id\":3,\"subId\":12,\"type\":3,\"name\":\"其他科目\"}]," +
                "\"qbankUserPapers\":[{\"id\":\"up1\",\"paperId\":1,\"userId\":0,\"type\":3,\"status\":100}]}")
        ApiConfig.deviceTimestamp = 11
        val app = RuntimeEnvironment.getApplication()

        // as the question-bank home opens the module with code 3
        val intent = Intent().setClassName(app, "com.evdanix.qbank.ui.list.QbankHistoryActivity").putExtra("code", 3)
        val activity = Robolectric.buildActivity(QbankHistoryActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.qbank_rv_history_list)!!
        val terrain = activity.findViewById<View>(R.id.qbank_fl_history_terrain)!!
        // the papers and the cities are two replies, in either order
        waitUntil { (list.adapter?.itemCount ?: 0) >= 2 && terrain.visibility == View.VISIBLE }
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Only the first two positions are bound; the wait above only ensures at least two.
        val rows = (0 until 2).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).also { row -> adapter.bindViewHolder(row, it) }.itemView }
        assertEquals(listOf("2019年真题", "2020年真题"), rows.map { it.findViewById<TextView>(R.id.qbank_tv_bzt_title)!!.text.toString() })
        // Paper 1 has a user paper with status 100 and reads "查看报告"; paper 2 has none and reads
        // "开始做题".
        assertEquals(listOf("查看报告", "开始做题"), rows.map { it.findViewById<TextView>(R.id.qbank_tv_bzt_click)!!.text.toString() })
        // two cities besides "全部": the area picker is offered
        assertEquals(View.VISIBLE, terrain.visibility)
    }
}
