/*
 * Shows a two-level list of testing points, where each row shows a name and a count and a row with
 * children can expand to host a nested TestingPointsAdapter in its own RecyclerView. Expand and
 * PDF-export flags are stored on the entities themselves, so each bind reads them back, and
 * toggling expansion refreshes the whole list. Export selection flows both ways: ticking a parent
 * copies its state to all its children, and the callback handed to the child adapter recomputes
 * the parent as the AND of its children. Deletion and starting practice go to PointsListener,
 * while export changes are reported through pdfListener.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.ui.wrongset.view.SwipeMenuLayout
import chat.listener.PointsListener
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * lashIndex only matters for the last row's dividers, mode 2 switches rows into export selection,
 * and pdfListener receives either a row position or -1 when the change came from the child
 * callback.
 */
class TestingPointsAdapter2(testingData: ArrayList<TestingPointsEntity>, private val lashIndex: Boolean, private val listener: PointsListener, private val mode: Int, val pdfListener: (groupPosition: Int, exportState: Boolean) -> Unit) : RecyclerView.Adapter<TestingPointsAdapter2.ViewHolder2>() {
    /**
     * Set in onCreateViewHolder, which RecyclerView runs before the binds that need it for the
     * child LayoutManager.
     */
    private lateinit var  context: Context
    private var selectedPosition = -1
    private val testingPoints = testingData
    /**
     * Returns the same list the adapter mutates, so callers see the expand and export flags
     * toggled here.
     */
    val testingData: ArrayList<TestingPointsEntity> get() = testingPoints
    override fun onBindViewHolder(holder: ViewHolder2, position: Int) {
        holder.nameText.text = testingPoints[position].name
        holder.countText.text = "${testingPoints[position].doTitleCount}道"
        val testingPointsChild = this@TestingPointsAdapter2.testingPoints[position].childPoints
        // A null or empty child list falls to the last branch, which shows the non-expandable icon
        // and hides the child list.
        if (testingPointsChild != null && testingPointsChild.size >= 1) {
            if (testingPoints[position].expandState) {
                holder.childRecycler.layoutManager = LinearLayoutManager(context)
                // True only for the final parent row, and passed on to the child adapter.
                val isHide = position == testingPoints.size - 1
                holder.childRecycler.adapter = TestingPointsAdapter(testingPointsChild, isHide, listener, mode) { _, _ ->
                    // The parent stays selected for export only while every child is selected
                    testingPoints[position].exportPdfState = true
                    // Example: with child A selected and child B not, the parent ends up false,
                    // gets the unselected icon, and pdfListener receives (-1, false).
                    this@TestingPointsAdapter2.testingPoints[position].childPoints!!.forEach {
                        if (!it.exportPdfState) testingPoints[position].exportPdfState = false
                    }
                    if (testingPoints[position].exportPdfState) holder.exportedSelectIcon.setImageResource(R.drawable.qbank_exported_error_select) else holder.exportedSelectIcon.setImageResource(R.drawable.qbank_exported_error_unselect)
                    pdfListener.invoke(-1, testingPoints[position].exportPdfState)
                }
                holder.childRecycler.visibility = View.VISIBLE
                holder.addIcon.setImageResource(R.drawable.nqbank_item_substact)
                holder.bottomLine.visibility = View.VISIBLE
                holder.bottomLine2.visibility = View.VISIBLE
            } else {
                holder.childRecycler.visibility = View.GONE
                holder.addIcon.setImageResource(R.drawable.nqbank_item_add)
                holder.bottomLine.visibility = View.INVISIBLE
                holder.bottomLine2.visibility = View.INVISIBLE
            }
        } else {
            holder.childRecycler.visibility = View.GONE
            holder.addIcon.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.bottomLine.visibility = View.INVISIBLE
            holder.bottomLine2.visibility = View.INVISIBLE
        }
        // For a collapsed row, the divider ends up visible on every row except the last. The last
        // row keeps the hidden state from above whether or not lashIndex is set.
        if (position == testingPoints.size - 1) {
            if (lashIndex) {
                holder.bottomLine.visibility = View.INVISIBLE
                holder.bottomLine2.visibility = View.INVISIBLE
            }
        } else {
            holder.bottomLine.visibility = View.VISIBLE
            holder.bottomLine2.visibility = View.VISIBLE
        }
        // Expansion overrides the rules above, so an expanded last row shows its dividers even
        // when lashIndex is true.
        if (testingPoints[position].expandState) {
            holder.bottomLine.visibility = View.VISIBLE
            holder.bottomLine2.visibility = View.VISIBLE
        }
        // The 500 ms throttle drops repeat taps inside the window, so a double tap does not flip
        // the state twice.
        RxView.clicks(holder.exportedSelectIcon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            testingPoints[position].exportPdfState = !testingPoints[position].exportPdfState
            val state = testingPoints[position].exportPdfState
            if (state) holder.exportedSelectIcon.setImageResource(R.drawable.qbank_exported_error_select) else holder.exportedSelectIcon.setImageResource(R.drawable.qbank_exported_error_unselect)
            val point = testingPoints[position].childPoints
            point?.let {
                if (it.isNotEmpty()) {
                    point.forEach { actualPoint ->
                        actualPoint.exportPdfState = state
                    }
                    // The safe call makes this do nothing when no child adapter has been attached
                    // to this holder.
                    holder.childRecycler.adapter?.notifyDataSetChanged()
                }
            }
            // Unlike the child callback, this reports the real row position.
            pdfListener.invoke(position, testingPoints[position].exportPdfState)
        }
        RxView.clicks(holder.centerLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            // The entity id is passed rather than the position.
            listener.onDelete(testingPoints[position].id)
        }
        RxView.clicks(holder.leftLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val testingPoints = this.testingPoints[position].childPoints
            if (testingPoints != null && testingPoints.size >0) {
                // Taps on rows without children are ignored. notifyDataSetChanged rebinds every
                // row, so an expanded row builds a fresh child adapter in the first branch.
                this.testingPoints[position].expandState = !this.testingPoints[position].expandState
                 notifyDataSetChanged()
            }
        }
        RxView.clicks(holder.closeLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // The listener receives the whole list and this adapter, not just the tapped entity.
            listener.startPractice(position, testingPoints, this)
        }
        // Mode 2 disables swiping and shows the export checkbox. The icon is reset from the entity
        // on each bind because holders are reused across rows.
        when (mode) {
            2 -> {
                holder.intoIcon.visibility = View.GONE
                holder.exportedSelectIcon.visibility = View.VISIBLE
                holder.swipeLayout.setSwipeEnable(false)
                if (testingPoints[position].exportPdfState) holder.exportedSelectIcon.setImageResource(R.drawable.qbank_exported_error_select) else holder.exportedSelectIcon.setImageResource(R.drawable.qbank_exported_error_unselect)
            }
            else -> {
                holder.intoIcon.visibility = View.VISIBLE
                holder.exportedSelectIcon.visibility = View.GONE
                holder.swipeLayout.setSwipeEnable(true)
            }
        }

    }

    override fun getItemCount(): Int {
        return testingPoints.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder2 {
        // Caches the parent's context for later binds.
        context = parent.context
        return ViewHolder2(LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_wrong_topic_set_two, parent, false))
    }

    class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The non-null assertion throws if the inflated layout lacks this id, so each view below
         * must exist in nqbank_item_wrong_topic_set_two.
         */
        val nameText: TextView = itemView.findViewById(R.id.qbank_item_wrong_item_two_tv)!!
        val childRecycler: RecyclerView = itemView.findViewById(R.id.qbank_item_wrong_item_two_rv)!!
        val addIcon: ImageView = itemView.findViewById(R.id.qbank_item_wrong_item_two_add_iv)!!
        val topLine: View = itemView.findViewById(R.id.qbank_item_wrong_item_two_top_line)!!
        val bottomLine: View = itemView.findViewById(R.id.qbank_item_wrong_item_two_bottom_line)!!
        val bottomLine2: View = itemView.findViewById(R.id.qbank_item_wrong_item_two_bottom_line2)!!
        val intoIcon: ImageView = itemView.findViewById(R.id.qbank_wrong_item_into_iv)!!
        val leftLayout: LinearLayout = itemView.findViewById(R.id.qbank_item_wrong_item_two_left_ll)!!
        val centerLayout: LinearLayout = itemView.findViewById(R.id.qbank_item_wrong_item_two_center_ll)!!
        val closeLayout: RelativeLayout = itemView.findViewById(R.id.qbank_wrong_item_two_close_rl)!!
        val countText: TextView = itemView.findViewById(R.id.qbank_wrong_item_two_into_tv)!!
        val exportedSelectIcon: ImageView = itemView.findViewById(R.id.qbank_wrong_item_exported_select_iv)!!
        val swipeLayout: SwipeMenuLayout = itemView.findViewById(R.id.qbank_wrong_slide_sml_one)!!
    }
}
