/*
 * Binds a list of entries into RecyclerView rows that show a type name, a time, a rich-text
 * description, an error count and a do count. onCreateViewHolder inflates the fixed item layout
 * and keeps the parent's context, and onBindViewHolder fills each row and sends throttled taps to
 * the listener with the row position.
 */
package com.evdanix.qbank.adpater.wrongset

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.view.richtext.QbankRichTextView
import chat.listener.OnItemClickListener2
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class WrongSetAdapter(
    private var data: List<TitleEntity>,
    private var resource: Int,
    private var listener: OnItemClickListener2
) : RecyclerView.Adapter<WrongSetAdapter.WrongSetViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder, so reading it before the first row is created
     * throws.
     */
    lateinit var context: Context

    /**
     * Every child view is looked up once, when the holder is created, and a missing id fails at
     * that point.
     */
    class WrongSetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View = itemView
        val bottomLine: View = itemView.findViewById(R.id.qbank_wrong_netset_item_bottom_line2)!!
        val typeView: TextView = itemView.findViewById(R.id.qbank_wrong_newset_item_type)!!
        val timeView: TextView = itemView.findViewById(R.id.qbank_wrong_newset_item_time)!!
        val errorCountView: TextView = itemView.findViewById(R.id.qbank_wrong_newset_item_tv2)!!
        val doCountView: TextView = itemView.findViewById(R.id.qbank_wrong_newset_item_tv4)!!
        val topicView: QbankRichTextView = itemView.findViewById(R.id.qbank_wrong_newset_item_topic_view)!!
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WrongSetViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(
            R.layout.nqbank_item_wrong_newset,
            parent,
            false
        )
        return WrongSetViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: WrongSetViewHolder, position: Int) {
        holder.typeView.text = data[position]?.typeName
        holder.timeView.text = data[position]?.didTime
        holder.topicView.disableClick()
        holder.topicView.setRichText(data[position]?.des)
        holder.errorCountView.text = data[position]?.let { it.errorCount.toString() }
        holder.doCountView.text = data[position]?.let { it.doCount.toString() }
        // Only the last position hides the divider, so with 5 items only position 4 is GONE. The
        // else branch resets it because a recycled holder keeps the visibility from its previous
        // row.
        if (data.size - 1 == position) {
            holder.bottomLine.visibility = View.GONE
        } else {
            holder.bottomLine.visibility = View.VISIBLE
        }
        // throttleFirst lets the first click through and drops the others for one second. The
        // position captured is the one bound here.
        RxView.clicks(holder.rootView!!).throttleFirst(1, TimeUnit.SECONDS).subscribe { onItemClick(position, it) }
    }

    /**
     * The click event is ignored and only the position is passed on.
     */
    private fun onItemClick(position: Int, o: Any) {
        listener.onClick(position)
    }

}
