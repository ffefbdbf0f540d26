/*
 * Pages the report dialog in a RecyclerView. A non-empty point list sets the page count, and each
 * page shows a point's name and rounded accuracy. Otherwise the AI list supplies the pages, with
 * names only. When both lists are null or empty there are no pages.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank_transfer.bean.AiInfoEntity

/**
 * 做题报告弹窗的分页：有知识点时每页一个知识点（名称与正确率），否则每页一条 AI 推荐的知识点。
 */
class ReportPagerAdapter(
    private val pointInfos: List<ReportEntity.PointInfo>?,
    private val aiInfos: List<AiInfoEntity>?
) : RecyclerView.Adapter<ReportPagerAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById<TextView>(R.id.work_report_page_name)!!
        val rate: TextView = view.findViewById<TextView>(R.id.work_report_page_rate)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.ai_item_work_report_page, parent, false))

    /**
     * An empty point list counts as absent, so 0 points and 4 AI entries give 4 pages.
     */
    override fun getItemCount(): Int = pointInfos?.takeIf { it.isNotEmpty() }?.size ?: aiInfos?.size ?: 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val point = pointInfos?.getOrNull(position)
        if (point != null) {
            holder.name.text = point.name
            // Math.round gives the nearest whole percent, e.g. an accuracy of 66.5 shows 67%.
            holder.rate.text = "正确率 ${Math.round(point.accuracy)}%"
        } else {
            holder.name.text = aiInfos?.get(position)?.pointName
            holder.rate.text = ""
        }
    }
}
