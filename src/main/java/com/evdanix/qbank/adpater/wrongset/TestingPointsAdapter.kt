/*
 * Shows a list of TestingPointsEntity rows in a RecyclerView, each with a name, a count and a
 * swipeable layout. onCreateViewHolder inflates a row and PointsViewHolder caches its views, then
 * onBindViewHolder fills them from testingData and wires throttled clicks. Taps go out through
 * PointsListener, to remove a row by id or to start an exam with the whole list and this adapter,
 * and through pdfListener when a row's export choice flips. The mode value picks between a
 * selectable export row and a plain swipeable one.
 */
package com.evdanix.qbank.adpater.wrongset

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.ui.wrongset.view.SwipeMenuLayout
import java.util.concurrent.TimeUnit
import chat.listener.PointsListener
import com.jakewharton.rxbinding2.view.RxView

/**
 * A mode of 2 turns on export selection, and any other value shows the enter icon. pdfListener
 * receives the row position and that row's new export state.
 */
class TestingPointsAdapter(private var testingData: ArrayList<TestingPointsEntity>,
                           private var lashIndex: Boolean,
                           private var listener: PointsListener,private var mode:Int,private var pdfListener:(Int,Boolean?)->Unit) :
    RecyclerView.Adapter<TestingPointsAdapter.PointsViewHolder>() {
   private lateinit var context: Context
    /**
     * Each lookup ends in !!, so the inflated layout must hold every one of these ids or building
     * the holder throws a NullPointerException.
     */
    class PointsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val countView: TextView = itemView.findViewById(R.id.qbank_wrong_item_three_into_tv)!!
        val closeLayout: RelativeLayout = itemView.findViewById(R.id.qbank_wrong_item_three_close_rl)!!
        val centerLayout: LinearLayout = itemView.findViewById(R.id.qbank_item_wrong_item_three_center_ll)!!
        private val leftLayout: LinearLayout = itemView.findViewById(R.id.qbank_item_wrong_item_three_left_ll)!!
        private val addIcon: ImageView = itemView.findViewById(R.id.qbank_item_wrong_item_three_add_iv)!!
        val nameView: TextView = itemView.findViewById(R.id.qbank_item_wrong_item_three_tv)!!
        private val topLine: View = itemView.findViewById(R.id.qbank_item_wrong_item_three_top_line)!!
        val bottomLine: View = itemView.findViewById(R.id.qbank_item_wrong_item_three_bottom_line)!!
        val bottomLine2: View = itemView.findViewById(R.id.qbank_item_wrong_item_three_bottom_line2)!!
        val intoIcon: ImageView = itemView.findViewById(R.id.qbank_wrong_item_into_iv)!!
        val exportedSelectIcon: ImageView = itemView.findViewById(R.id.qbank_wrong_item_exported_select_iv)!!
        val swipeMenuLayout: SwipeMenuLayout = itemView.findViewById(R.id.qbank_wrong_slide_sml_one)!!
    }

    override fun getItemCount(): Int = testingData.size

    override fun onBindViewHolder(holder: PointsViewHolder, position: Int) {
        holder.nameView.text = testingData[position]?.name
        // The count is followed by the 道 suffix, so a doTitleCount of 12 shows as 12道.
        holder.countView.text = "${testingData[position]?.doTitleCount?.toString()}道"
        // Only the final row with lashIndex true hides both bottom lines; every row before the
        // last shows them.
        if (position == testingData.size - 1) {
            if (lashIndex) {
                holder.bottomLine.visibility = View.INVISIBLE
                holder.bottomLine2.visibility = View.INVISIBLE
            }
        } else {
            holder.bottomLine.visibility = View.VISIBLE
            holder.bottomLine2.visibility = View.VISIBLE
        }

        //导出选择点击监听
        RxView.clicks(holder.exportedSelectIcon).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe{
            // The flag is flipped on the entity itself, so the choice is kept in testingData, and
            // the mode 2 branch below reads it back whenever the row is bound again.
            testingData[position]?.isExportPdfState=!testingData[position]?.isExportPdfState!!
            val isSelect=testingData[position]?.isExportPdfState!!
            holder.exportedSelectIcon.setImageResource(if (isSelect) R.drawable.qbank_exported_error_select else R.drawable.qbank_exported_error_unselect)
            pdfListener(position,testingData[position]?.isExportPdfState)
        }

        // throttleFirst passes the first tap in each 500 ms window and drops the rest, so a quick
        // double tap sends one removal request; position is the one captured when this row was
        // bound.
        RxView.clicks(holder.centerLayout).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe{
            listener.removeItem(testingData[position].id)
        }
        // Here the window is one second, and startExam receives the full list and this adapter
        // rather than a single entity.
        RxView.clicks(holder.closeLayout).throttleFirst(1,TimeUnit.SECONDS).subscribe{
            listener.startExam(position, testingData,this)
        }

        // Swipe is disabled in mode 2, so the swipe menu cannot open while rows are being chosen
        // for export.
        if(mode==2) {
            holder.intoIcon.visibility = View.GONE
            holder.exportedSelectIcon.visibility = View.VISIBLE
            holder.swipeMenuLayout.setSwipeEnable(false)
            val isSelect=testingData[position]?.isExportPdfState!!
            holder.exportedSelectIcon.setImageResource(if (isSelect) R.drawable.qbank_exported_error_select else R.drawable.qbank_exported_error_unselect)
        }else{
            holder.intoIcon.visibility = View.VISIBLE
            holder.exportedSelectIcon.visibility = View.GONE
            holder.swipeMenuLayout.setSwipeEnable(true)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsViewHolder {
        // context is reassigned each time a holder is created, always from the parent
        // RecyclerView.
        context = parent.context
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.nqbank_item_wrong_topic_set_three, parent, false)
        return PointsViewHolder(view)
    }

}
