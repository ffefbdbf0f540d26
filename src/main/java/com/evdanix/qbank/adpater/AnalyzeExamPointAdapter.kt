/*
 * Shows exam points as tappable text chips in a RecyclerView and stretches each chip when its
 * layout params come from Flexbox. Callers pass data through setNewData and must register a tap
 * callback through setItemClickListener before any chip is tapped, because the click handler set
 * during binding calls that callback. Each bound row shows the name chosen by resolvePointName,
 * which walks down the first child at each level of the point tree.
 */
package com.evdanix.qbank.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.google.android.flexbox.FlexboxLayoutManager

class AnalyzeExamPointAdapter(private val context: Context) : RecyclerView.Adapter<AnalyzeExamPointAdapter.PointViewHolder>() {
    private var points: List<TitleEntity.PointsEntity> = ArrayList()
    /**
     * This is lateinit and is read only inside the click handler, so it must be assigned before
     * the first tap.
     */
    lateinit var onItemClickListenter: (pointsEntity: TitleEntity.PointsEntity) -> Unit

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    fun setItemClickListener(lis: (pointsEntity: TitleEntity.PointsEntity) -> Unit) {
        onItemClickListenter = lis
    }

    override fun onBindViewHolder(holder: PointViewHolder, postion: Int) {
        holder.pointText.setOnClickListener {
            // The handler captures the position given at bind time and passes the point at that
            // index.
            onItemClickListenter(points[postion])
        }
        holder.bind(points[postion])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointViewHolder {
        val view = inflater.inflate(R.layout.nqbank_item_analyze_exam_ponit, null)
        return PointViewHolder(view)
    }

    override fun getItemCount() = points.size

    /**
     * Follows only the first child at each level, up to three levels deep, and returns the name of
     * the first node that has no children. A point A with no children gives A's name. If A's first
     * child B has no children, it gives B's name. If the chain A, B, C still has children below C,
     * it gives an empty string.
     */
    fun resolvePointName(ep: TitleEntity.PointsEntity): String? {
        if (ep.childrenPoints.isNullOrEmpty()) {
            return ep.epName
        } else if (ep.childrenPoints?.get(0)!!.childrenPoints.isNullOrEmpty()) {
            return ep.childrenPoints?.get(0)!!.epName
        } else if (ep.childrenPoints?.get(0)!!.childrenPoints?.get(0)!!.childrenPoints.isNullOrEmpty()){
            return ep.childrenPoints?.get(0)!!.childrenPoints?.get(0)!!.epName
        } else {
            return ""
        }
    }

    /**
     * Keeps the caller's list itself and redraws every row.
     */
    fun setNewData(data: List<TitleEntity.PointsEntity>) {
        points = data
        notifyDataSetChanged()
    }

    inner class PointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val pointLayout: RelativeLayout = itemView.findViewById(R.id.rl_point)!!
        val pointText: TextView = itemView.findViewById(R.id.tv_point)!!
        fun bind(ep: TitleEntity.PointsEntity) {
            pointText.text = resolvePointName(ep)
            // Only Flexbox layout params carry flexGrow, and a value of 1 lets the chip share the
            // leftover space on its flex line.
            pointLayout.layoutParams.let {
                if (it is FlexboxLayoutManager.LayoutParams) {
                    it.flexGrow = 1f
                }
            }
        }
    }
}
