/*
 * Lists a report's knowledge points in a RecyclerView, one row per point with its name,
 * right/total count and whole-number accuracy. In share mode the count is capped at five, so only
 * the first five points are bound. setData and setShareMode refresh the whole list, while the
 * paper source is only stored.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity

/**
 * 报告里的知识点：每行知识点名、答对题数/题数与正确率。分享图上只列前5个。
 */
class KnowOneAdapter : RecyclerView.Adapter<KnowOneAdapter.ItemViewHolder>() {

    private var points: List<ReportEntity.PointInfo> = ArrayList()
    private var paperSource = 0
    private var shareMode = false

    fun setType(paperSource: Int) {
        this.paperSource = paperSource
    }

    /**
     * This is an alias of setType; it stores the value without refreshing the list.
     */
    fun setPaperSource(paperSource: Int) = setType(paperSource)

    fun setShareMode(shareMode: Boolean) {
        this.shareMode = shareMode
        notifyDataSetChanged()
    }

    fun setData(points: List<ReportEntity.PointInfo>?) {
        this.points = points ?: ArrayList()
        notifyDataSetChanged()
    }

    fun setPointInfos(points: List<ReportEntity.PointInfo>?) = setData(points)

    /**
     * Example: eight points in share mode show 5 rows, and three points show 3.
     */
    override fun getItemCount(): Int = if (shareMode) Math.min(points.size, 5) else points.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.qbank_item_report_know, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val point = points[position]
        holder.name.text = point.name
        holder.count.text = "${point.rightCount}/${point.count}"
        // Integer division truncates: 2 right out of 3 shows 66%, and a point with no questions
        // shows 0% instead of dividing by zero.
        holder.correct.text = "${if (point.count > 0) point.rightCount * 100 / point.count else 0}%"
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById<TextView>(R.id.qbank_know_name)!!
        val count: TextView = view.findViewById<TextView>(R.id.qbank_know_count)!!
        val correct: TextView = view.findViewById<TextView>(R.id.qbank_know_correct)!!
    }
}
