/*
 * Lists entries of which at most one row is expanded, showing a nested list driven by
 * SpecialListAdapter2. Tapping a collapsed row records it as expanded and asks the listener for
 * that row's children, without redrawing. refreshSecondLevel then builds the nested adapter, which
 * must exist before an expanded row is bound because adapter is lateinit. Tapping the expanded row
 * again collapses it and redraws everything. The expanded index, the nested adapter and the
 * context taken in onCreateViewHolder are shared by all rows.
 */
package qbank.special.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.special.SpecialListEntity
import com.evdanix.qbank.utils.ScoreFormatter
import chat.listener.OnChapterClickListener
import qbank.special.adapter.SpecialListAdapter.SpecialViewHolder

class SpecialListAdapter(
    private val testingData: ArrayList<SpecialListEntity>,
    private val listener: OnChapterClickListener?,
    private val modelVipState: Boolean,
    private val fragmentManager: FragmentManager?
) : RecyclerView.Adapter<SpecialViewHolder>() {
    /**
     * Index of the expanded row, or -1 when every row is collapsed.
     */
    private var position = -1
    /**
     * Nested adapter for the expanded row; it is replaced on each refreshSecondLevel call and is
     * shared by whichever row is expanded.
     */
    lateinit var adapter: SpecialListAdapter2
    /**
     * Taken from the parent in onCreateViewHolder and used for assets, layout managers and toasts
     * during binding and clicks.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialViewHolder {
        context = parent.context
        val viewHolder = SpecialViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.nqbank_item_special_one, parent, false)
        )
        return viewHolder
    }

    override fun getItemCount(): Int = testingData.size

    override fun onBindViewHolder(holder: SpecialViewHolder, position: Int) {
        val chapterBean = testingData[position]
        holder.titleView.text = chapterBean?.name
        // Appends a percent sign to the formatted proportion.
        holder.examPartView.text = ScoreFormatter.format(testingData[position].proportion) + "%"
        holder.hotView.text = testingData[position].hotDegree.toString()
        Typeface.createFromAsset(context.assets, "fonts/Qbank-DINCond-Bold.otf")
        holder.subRecyclerView.layoutManager= LinearLayoutManager(context)
        if (this@SpecialListAdapter.position == position) {
            holder.iconAddView.setImageResource(R.drawable.nqbank_item_substact)
            holder.centerLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.VISIBLE
            holder.subRecyclerView.visibility = View.VISIBLE
            holder.line2.visibility = View.VISIBLE
            // Keeps drags inside the nested list from being intercepted by the outer list.
            holder.subRecyclerView.addOnItemTouchListener(SpecialItemTouchListener())
            holder.subRecyclerView.adapter = adapter
        } else {
            holder.subRecyclerView.visibility = View.GONE
            holder.iconAddView.setImageResource(R.drawable.nqbank_item_add)
            holder.centerLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility = View.INVISIBLE
            holder.line2.visibility = View.GONE
        }
        // Hides the last row's dividers, e.g. row 4 of 5; if that last row is itself expanded, the
        // check below shows its divider again.
        if (position == testingData.size - 1) {
            holder.line.visibility = View.INVISIBLE
            holder.line2.visibility = View.GONE
        } else {
            holder.line.visibility = View.VISIBLE
        }
        if (this@SpecialListAdapter.position == testingData.size - 1) {
            holder.line.visibility = View.VISIBLE
        }
        // Captures the bound position, so a click reports the index as of the last bind.
        holder.itemView.setOnClickListener { v ->
            onItemClick(
                position,
                v
            )
        }
    }

    private fun onItemClick(position: Int, view: View?) {
        // While offline a tap only shows a toast and leaves the expanded row unchanged.
        val connected = NetworkUtils.isConnected()
        if (!connected) {
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show()
        } else {
            // A different row becomes the expanded one, e.g. row 3 while row 1 was open; no notify
            // happens here, so rows change only when the list is next redrawn.
            if (this.position != position) {
                this.position = if (this.position != position) position else -1
                if (listener != null) {
                    listener.onChapterClick(testingData[position].id, position)
                }
            } else {
                // Tapping the expanded row again resets the index to -1 and rebinds every row
                // collapsed.
                this.position = if (this.position == position) -1 else position
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Looks up each view once per inflated row; every lookup asserts non-null, so a layout lacking
     * one of these ids fails when the holder is created.
     */
    class SpecialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView
        val subRecyclerView: RecyclerView
        val rootView: View
        val iconAddView: ImageView
        val topLine: View
        val centerLine: View
        val bottomLine: View
        val line: View
        val examPartView: TextView
        val hotView: TextView

        //分割线2
        val line2: View

        init {
            rootView = itemView
            titleView = itemView.findViewById(R.id.qbank_item_special_item_one_tv)!!
            subRecyclerView = itemView.findViewById(R.id.qbank_item_special_item_two_rv)!!
            iconAddView = itemView.findViewById(R.id.qbank_item_special_item_one_add_iv)!!
            topLine = itemView.findViewById(R.id.qbank_item_special_item_one_top_line)!!
            centerLine = itemView.findViewById(R.id.qbank_item_special_item_one_center_line)!!
            bottomLine = itemView.findViewById(R.id.qbank_item_special_item_one_bottom_line)!!
            line = itemView.findViewById(R.id.qbank_item_special_one_line)!!
            examPartView = itemView.findViewById(R.id.tv_exam_part)!!
            hotView = itemView.findViewById(R.id.tv_special_hot)!!
            line2 = itemView.findViewById(R.id.qbank_item_special_one_line2)!!
        }
    }

    /**
     * Replaces the nested adapter for the row at firstPosition; notify runs on the new adapter
     * only, so an outer row shows it once it is rebound.
     */
    fun refreshSecondLevel(
        twoData: ArrayList<SpecialListEntity>,
        firstPosition: Int
    ) {
        adapter = SpecialListAdapter2(twoData, firstPosition, modelVipState, fragmentManager)
        adapter.notifyDataSetChanged()
    }

    /**
     * Asks the nested list's parent not to intercept on every touch, and returns false so the
     * nested list still handles the event itself.
     */
    class SpecialItemTouchListener : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            rv.parent.requestDisallowInterceptTouchEvent(true)
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }
}
