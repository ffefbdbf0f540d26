/*
 * Shows a list of testing-point entries as rows with a title, done/total counts, up to five stars
 * and an entry label, and forwards row and label taps to an optional PointsClickListener.
 * onCreateViewHolder inflates each row and stores the parent's context, which onBindViewHolder
 * later uses for colours and toasts, so binding depends on creation having run first. Each bind
 * reads the entry at its position and derives visibility and text from titleCount, doTitleCount
 * and lastDoStatus. It then subscribes click streams that are throttled to one tap per second and
 * that look the entry up again by that same position.
 */
package qbank.points

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.utils.StarRatingHelper
import io.reactivex.functions.Consumer
import qbank.points.listener.PointsClickListener
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class PointsAdapter2(
    testingData: ArrayList<TestingPointsEntity>,
    private var hideLastDivider: Boolean,
    private var listener: PointsClickListener?
) :
    RecyclerView.Adapter<PointsAdapter2.PointsViewHolder>() {

    private lateinit var context: Context

    /**
     * Holds the same list reference passed to the constructor, not a copy, so getItemCount and
     * every bind follow that list's current size and contents.
     */
    private var testingPoints = testingData

    /**
     * Each lookup is forced non-null with !!, so inflating a layout that lacks any of these ids
     * throws when the holder is built.
     */
    class PointsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val centerLayout: ConstraintLayout =
            itemView.findViewById(R.id.qbank_item_points_item_three_center_cl)!!
        val title: TextView = itemView.findViewById(R.id.qbank_item_points_item_three_tv)!!
        val current: TextView = itemView.findViewById(R.id.qbank_item_points_item_three_current)!!
        val total: TextView = itemView.findViewById(R.id.qbank_item_points_item_three_total)!!
        val star1: ImageView = itemView.findViewById(R.id.qbank_item_points_item_three_start1)!!
        val star2: ImageView = itemView.findViewById(R.id.qbank_item_points_item_three_start2)!!
        val star3: ImageView = itemView.findViewById(R.id.qbank_item_points_item_three_start3)!!
        val star4: ImageView = itemView.findViewById(R.id.qbank_item_points_item_three_start4)!!
        val star5: ImageView = itemView.findViewById(R.id.qbank_item_points_item_three_start5)!!
        val intoText: TextView = itemView.findViewById(R.id.qbank_point_item_into_tv)!!
        private val topLine: View = itemView.findViewById(R.id.qbank_item_points_item_three_top_line)!!
        val centerLine: View = itemView.findViewById(R.id.qbank_item_points_item_three_center_line)!!
        val bottomLine: View = itemView.findViewById(R.id.qbank_item_points_item_three_bottom_line)!!
        val intoIcon: ImageView = itemView.findViewById(R.id.qbank_points_item_into_iv)!!
        private val root: View = itemView
    }

    override fun onBindViewHolder(holder: PointsViewHolder, position: Int) {
        // 赋值
        holder.title.text = testingPoints.get(position)?.name
        // For titleCount 20 and doTitleCount 5, the row reads "5" beside "/20".
        holder.total.text = "/" + testingPoints.get(position)?.titleCount.toString()
        holder.current.text = testingPoints.get(position)?.doTitleCount?.toString()
        // Stars are set and shown only when something has been done.
        if (testingPoints.get(position)?.doTitleCount ?: 0 > 0) {
            listOf(holder.star1, holder.star2, holder.star3, holder.star4, holder.star5).forEach { it.visibility = View.VISIBLE }
            StarRatingHelper.bindStars(testingPoints.get(position)?.starNum, holder)
        } else {
            listOf(holder.star1, holder.star2, holder.star3, holder.star4, holder.star5).forEach { it.visibility = View.INVISIBLE }
        }
        // A row with questions shows the arrow icon. A lastDoStatus of 0 or 2 shows "继续练习" in the
        // main colour, and any other value shows a run of spaces that keeps the label's width.
        // With no questions, the label reads "暂无题目" in grey and the icon is hidden.
        if (testingPoints.get(position)?.titleCount ?: 0 > 0) {
            holder.intoIcon.visibility = View.VISIBLE
            val lastDoStatus = testingPoints.get(position)?.lastDoStatus
            if (lastDoStatus == 0 || lastDoStatus == 2) {
                holder.intoText.text = "继续练习"
                holder.intoText.setTextColor(context.resources.getColor(R.color.qbank_color_main))
            } else {
                holder.intoText.text = "       "
            }
        } else {
            holder.intoText.text = "暂无题目"
            holder.intoText.setTextColor(context.resources.getColor(R.color.qbank_c_909399))
            holder.intoIcon.visibility = View.INVISIBLE
        }
        // Label tap repeats the bind-time checks: with lastDoStatus 0 or 2 it calls
        // onContinuePractice, otherwise onPointClick, and with no questions it shows the "暂无题目"
        // toast. A null listener makes the tap do nothing.
        RxView.clicks(holder.intoText)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(Consumer {
                if (testingPoints.get(position)?.titleCount ?: 0 > 0) {
                    val lastDoStatus = testingPoints.get(position)?.lastDoStatus
                    if (lastDoStatus == 0 || lastDoStatus == 2) {
                        if (listener != null) {
                            listener!!.onContinuePractice(testingPoints.get(position))
                        }
                    } else {
                        if (listener != null) {
                            listener!!.onPointClick(testingPoints.get(position))
                        }
                    }
                } else {
                    Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
                }

            })
        // Only the final row, and only when hideLastDivider is true, hides both the centre and
        // bottom dividers. Every other row explicitly shows both.
        if (position == testingPoints.size - 1) {
            if (hideLastDivider) {
                holder.centerLine.visibility = View.INVISIBLE
                holder.bottomLine.visibility = View.INVISIBLE
            }
        } else {
            holder.centerLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.VISIBLE
        }
        // 点击事件
        RxView.clicks(holder.centerLayout)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(Consumer {
                // Tapping the centre area always goes to onPointClick, whatever lastDoStatus is,
                // as long as the entry has at least one question.
                if (testingPoints.get(position)?.titleCount ?: 0 > 0) {
                    if (listener != null) {
                        listener!!.onPointClick(testingPoints.get(position))
                    }
                } else {
                    Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
                }
            })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsViewHolder {
        // Kept so onBindViewHolder can resolve colours and build toasts. The lateinit field would
        // throw if a bind ever ran before any holder had been created.
        context = parent.context
        val root: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.nqbank_item_points_three, parent, false)
        return PointsViewHolder(root)
    }

    override fun getItemCount(): Int {
        return testingPoints.size
    }
}
