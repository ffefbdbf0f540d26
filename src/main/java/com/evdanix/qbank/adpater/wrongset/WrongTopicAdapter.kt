/*
 * Shows a list of TestingPointsEntity rows in a RecyclerView, where at most one row at a time can
 * expand to show its child points in a nested TestingPointsAdapter2. Clicks on a row's parts are
 * throttled to one per second and passed to PointsListener for delete, popup and review. When mode
 * is 2, each row shows an export toggle instead of the swipe menu. The toggle flips the entity's
 * export state, reports it through pdfListener and pushes it down to the children. Child changes
 * come back through ChildSelectCallback, which works out the parent's state again from all of its
 * children.
 */
package com.evdanix.qbank.adpater.wrongset

import android.annotation.SuppressLint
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
import com.evdanix.qbank.utils.ExportPointsUtils
import java.util.concurrent.TimeUnit
import chat.listener.PointsListener
import com.jakewharton.rxbinding2.view.RxView
class WrongTopicAdapter(
        val testingData: ArrayList<TestingPointsEntity>,
        private val listener: PointsListener,
        private val mode: Int = 1,
        val pdfListener: ((Int, Boolean) -> Unit)) : RecyclerView.Adapter<WrongTopicAdapter.ViewHolder2>() {
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder to build the child
     * LinearLayoutManager, so a holder must be created before any bind uses it.
     */
    private lateinit var context: Context

    /**
     * Index of the one expanded row, or -1 when no row is expanded.
     */
    private var selectedPosition: Int = -1

    @SuppressLint("InflateParams", "SetTextI18n")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder2 {
        context = parent.context
        return ViewHolder2(
                LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_wrong_topic_set_one, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return testingData.size
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ViewHolder2, position: Int) {

        //具体数据
        holder.titleText.text = testingData[position]?.name
        holder.intoText.text = "${testingData[position]?.doTitleCount}道"
        // Only rows with at least one child can expand. Rows with null or empty children get the
        // fixed icon and a hidden child list.
        if (testingData[position]?.childPoints != null && testingData[position]?.childPoints!!.size >= 1) {
            if (selectedPosition == position) {
                holder.childRecycler.visibility = View.VISIBLE
                holder.oneLine.visibility = View.GONE
                holder.childRecycler.layoutManager = LinearLayoutManager(context)
                // A new child adapter is built on every bind of the expanded row. It gets the
                // child list, whether this is the last row, the listener, the mode and a callback
                // tied to this position and holder.
                holder.childRecycler.adapter =
                        TestingPointsAdapter2(
                                testingData[position]?.childPoints ?: arrayListOf(),
                                position == testingData.size - 1,
                                listener,
                                mode,
                                ChildSelectCallback(position, holder)
                        )
                holder.childRecycler.layoutManager = LinearLayoutManager(context)
                holder.addImage.setImageResource(R.drawable.nqbank_item_substact)
                holder.bottomLine.visibility = View.VISIBLE
                holder.bottomLine2.visibility = View.VISIBLE
            } else {
                holder.childRecycler.visibility = View.GONE
                holder.oneLine.visibility = View.VISIBLE
                holder.addImage.setImageResource(R.drawable.nqbank_item_add)
                holder.bottomLine.visibility = View.INVISIBLE
                holder.bottomLine2.visibility = View.INVISIBLE
            }
        } else {
            holder.childRecycler.visibility = View.GONE
            holder.addImage.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.bottomLine.visibility = View.INVISIBLE
            holder.bottomLine2.visibility = View.INVISIBLE
        }
        // The last row hides its bottom divider.
        if (position == testingData.size - 1) {
            holder.oneLine.visibility = View.INVISIBLE
        } else {
            holder.oneLine.visibility = View.VISIBLE
        }

        // When the expanded row is the last one, the divider is shown again on every row,
        // including the last.
        if (selectedPosition == testingData.size - 1){
            holder.oneLine.visibility = View.VISIBLE
        }
        //点击勾选导出
        RxView.clicks(holder.exportedSelectImage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Flips the row's export state, with a missing value counted as false. For
                    // example, null becomes true.
                    testingData[position]?.exportPdfState = !(testingData[position]?.isExportPdfState
                            ?: false)
                    // pdfListener is called before the empty-children check, so rows without
                    // children still report their new state.
                    if (testingData[position]?.isExportPdfState == true) {
                        holder.exportedSelectImage.setImageResource(R.drawable.qbank_exported_error_select)
                        pdfListener(position, true)
                        if (testingData[position].childPoints.isNullOrEmpty()) {
                            return@subscribe
                        }
                        // Pushes the parent's selection down to the child list. It then refreshes
                        // the child adapter so the child rows show the change.
                        ExportPointsUtils.selectAllForExport(testingData[position].childPoints)
                        // The child adapter exists only if this holder was bound while expanded.
                        // If it is null, only the parent icon changes.
                        val adapter = holder.childRecycler.adapter ?: return@subscribe
                        adapter.notifyDataSetChanged()
                    } else {
                        holder.exportedSelectImage.setImageResource(R.drawable.qbank_exported_error_unselect)
                        pdfListener(position, false)
                        if (testingData[position].childPoints.isNullOrEmpty()) {
                            return@subscribe
                        }
                        ExportPointsUtils.deselectAllForExport(testingData[position].childPoints)
                        val adapter = holder.childRecycler.adapter ?: return@subscribe
                        adapter.notifyDataSetChanged()
                    }
                }


        RxView.clicks(holder.centerLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Passes the entity id, not the position, to onDelete.
                    listener.onDelete(testingData[position].id)
                }

        //点击展开二级
        RxView.clicks(holder.leftLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Clicking the expanded row collapses it, and clicking another row moves the
                    // expansion there. notifyDataSetChanged rebinds every row, so the row that was
                    // expanded before collapses.
                    if (testingData[position]?.childPoints != null && testingData[position]?.childPoints!!.size > 0) {
                        selectedPosition = if (selectedPosition == position) -1 else position
                        listener.showPopup(testingData[position].id, holder.childRecycler)
                        notifyDataSetChanged()
                    }
                }
        //点击移除
        RxView.clicks(holder.closeLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Hands the whole list and this adapter to startReview along with the
                    // position.
                    listener.startReview(position, testingData, this@WrongTopicAdapter)

                }
        // Mode 2 is export selection: the into icon is hidden, the export toggle shows the saved
        // state and swiping is turned off. Any other mode shows the into icon and allows swiping.
        if (mode == 2) {
            holder.intoImage.visibility = View.GONE
            holder.exportedSelectImage.visibility = View.VISIBLE
            holder.swipeLayout.setSwipeEnable(false)
            val bool = testingData[position]?.isExportPdfState ?: false
            holder.exportedSelectImage.setImageResource(if (bool) R.drawable.qbank_exported_error_select
            else R.drawable.qbank_exported_error_unselect)
        } else {
            holder.intoImage.visibility = View.VISIBLE
            holder.exportedSelectImage.visibility = View.GONE
            holder.swipeLayout.setSwipeEnable(true)
        }
    }

    /**
     * Called by the child adapter when a child's export state changes. It ignores both arguments
     * and scans all children of the parent row instead.
     */
    private inner class ChildSelectCallback(private val position: Int, private val holder: ViewHolder2) : (Int, Boolean) -> Unit {
        override fun invoke(childPosition: Int, childBoolean: Boolean) {
            // The parent starts as selected and turns unselected at the first child that is not
            // selected. With three children and one unselected, it ends false. With no children,
            // it stays true.
            testingData[position]?.exportPdfState = true
            for (item in testingData[position].childPoints) {
                if (!item.isExportPdfState) {
                    testingData[position]?.exportPdfState = false
                    break
                }
            }
            val selected: Boolean
            if (testingData[position]?.isExportPdfState == true) {
                holder.exportedSelectImage.setImageResource(R.drawable.qbank_exported_error_select)
                selected = true
            } else {
                holder.exportedSelectImage.setImageResource(R.drawable.qbank_exported_error_unselect)
                selected = false
            }
            // Reports the parent state worked out from its children, whether or not it changed.
            pdfListener(position, selected)
        }
    }

    /**
     * Looks up each view once per holder. The !! makes a missing id throw when the holder is
     * created, not later during bind.
     */
    class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val intoText: TextView = itemView.findViewById<TextView>(R.id.qbank_wrong_item_one_into_tv)!!
        val closeLayout: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.qbank_wrong_item_one_close_rl)!!
        val centerLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.qbank_item_wrong_item_one_center_ll)!!
        val leftLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.qbank_item_wrong_item_one_left_ll)!!
        val addImage: ImageView = itemView.findViewById<ImageView>(R.id.qbank_item_wrong_item_one_add_iv)!!
        val titleText: TextView = itemView.findViewById<TextView>(R.id.qbank_item_wrong_item_one_tv)!!
        val childRecycler: RecyclerView = itemView.findViewById<RecyclerView>(R.id.qbank_item_wrong_item_two_rv)!!
        val topLine: View = itemView.findViewById<View>(R.id.qbank_item_wrong_item_one_top_line)!!
        val bottomLine: View = itemView.findViewById<View>(R.id.qbank_item_wrong_item_one_bottom_line)!!
        val bottomLine2: View = itemView.findViewById<View>(R.id.qbank_item_wrong_item_one_bottom_line2)!!
        val oneLine: View = itemView.findViewById<View>(R.id.qbank_item_wrong_one_line)!!
        val intoImage: ImageView = itemView.findViewById<ImageView>(R.id.qbank_wrong_item_into_iv)!!
        val exportedSelectImage: ImageView = itemView.findViewById<ImageView>(R.id.qbank_wrong_item_exported_select_iv)!!
        val swipeLayout: SwipeMenuLayout = itemView.findViewById<SwipeMenuLayout>(R.id.qbank_wrong_slide_sml_one)!!
    }
}
