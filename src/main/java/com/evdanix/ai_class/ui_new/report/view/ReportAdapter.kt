/*
 * Adapter over a mixed list whose rows may be any of four record types; onBindViewHolder picks the
 * name and info text by runtime type. setData replaces the list and addData appends to it, and
 * both refresh the whole list; the reportType argument is accepted but not read. A single listener
 * reports taps by adapter position.
 */
package com.evdanix.ai_class.ui_new.report.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.ClassLearnHWorkBean
import com.evdanix.ai_class.entity.ClassLearnTkuBean
import com.evdanix.ai_class.entity.VideoRecordingBean
import com.evdanix.video.bean.UploadBean

/**
 * 学习报告一页的记录列表：每条记录一行，名称和它所属的章节、试卷或进度。
 */
class ReportAdapter : RecyclerView.Adapter<ReportAdapter.Holder>() {

    interface OnItemClickListener2 {
        fun onItemClick(position: Int)
    }

    /**
     * The list is public and mutable, so code that changes it directly must notify the adapter
     * itself.
     */
    val data = ArrayList<Any>()
    private var listener: OnItemClickListener2? = null

    fun setOnItemClickListener(listener: OnItemClickListener2) {
        this.listener = listener
    }

    fun setData(list: List<Any>, reportType: Int) {
        data.clear()
        addData(list, reportType)
    }

    fun addData(list: List<Any>, reportType: Int) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.report_record_name)!!
        val info: TextView = view.findViewById(R.id.report_record_info)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.report_item_record, parent, false))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Each branch yields a name and info pair; an unknown type gets null for both, which
        // leaves both TextViews empty.
        val (name, info) = when (val record = data[position]) {
            is VideoRecordingBean -> record.courseName to record.chapterName
            is ClassLearnHWorkBean -> record.title to if (record.userPaperId.isNullOrEmpty()) "未完成" else "已完成"
            is UploadBean -> record.lectureName to "${record.chapterName ?: ""} 已观看${record.progress ?: 0}%"
            is ClassLearnTkuBean -> record.paperName to if (record.userPaperId.isNullOrEmpty()) "未完成" else "已完成"
            else -> null to null
        }
        holder.name.text = name
        holder.info.text = info
        // The position is read at click time rather than bind time, so it stays correct after
        // inserts or moves; it can be NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.adapterPosition) }
    }
}
