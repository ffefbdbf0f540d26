/*
 * A RecyclerView adapter that shows one row per TestingPointsEntity, with a title, done and total
 * counts, stars, a status label and a nested child list backed by PointsAdapter2. One
 * expandedPosition is shared by every row: tapping a row that has children toggles that index and
 * calls notifyDataSetChanged, so every row is rebound and at most one child list is visible. Taps
 * on the label and on the center area go to PointsClickListener as onContinue or onStart.
 * onCreateViewHolder must run before any bind, because it sets the context that binding uses.
 */
package qbank.points

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.utils.StarRatingHelper
import qbank.points.listener.PointsClickListener
import com.jakewharton.rxbinding2.view.RxView
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class PointsAdapter3(private var testingData: ArrayList<TestingPointsEntity>, private var listener: PointsClickListener?) : RecyclerView.Adapter<PointsAdapter3.PointsViewHolder>() {
    /**
     * Set in onCreateViewHolder and read during binding for colors and toasts; touching it before
     * any holder is created throws.
     */
    private lateinit var context: Context
    /**
     * Points at the child list of the row most recently toggled by a root tap.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Only one Int is kept, so expanding a row implicitly collapses any other.
     */
    private var expandedPosition = -1// -1默认状态 默认不展开

    override fun onBindViewHolder(holder: PointsViewHolder, i: Int) {
        //title
        holder.titleText.text = testingData[i]?.name
        //统计个数
        holder.totalCount.text = "/${testingData[i]?.titleCount}"
        // A null doTitleCount leaves the current-count text null.
        holder.currentCount.text = testingData[i]?.doTitleCount?.toString()

        // 星级评分
        if (testingData[i]?.doTitleCount!! > 0) {
            listOf(holder.star1, holder.star2, holder.star3, holder.star4, holder.star5).forEach { it.visibility = View.VISIBLE }
            StarRatingHelper.bindStars(testingData[i]?.starNum, holder)
        } else {
            listOf(holder.star1, holder.star2, holder.star3, holder.star4, holder.star5).forEach { it.visibility = View.INVISIBLE }
        }

        // 做题状态
        if (testingData[i]?.titleCount!! > 0) {
            holder.introIcon.visibility = View.VISIBLE
            // Status 0 or 2 means practice can be resumed; any other value shows a blank
            // placeholder in place of the label.
            when (testingData[i]?.lastDoStatus) {
                0, 2 -> {
                    holder.introText.text = "继续练习"
                    holder.introText.setTextColor(context.resources.getColor(R.color.qbank_color_main))
                }
                else -> {
                    holder.introText.text = "       "
                }
            }
        } else {
            holder.introText.text = "暂无题目"
            holder.introText.setTextColor(context.resources.getColor(R.color.qbank_c_909399))
            holder.introIcon.visibility = View.INVISIBLE
        }

        holder.childRecycler.layoutManager = LinearLayoutManager(context)
        // Keeps the outer scrolling container from taking touches meant for the nested list.
        holder.childRecycler.addOnItemTouchListener(DisallowInterceptListener()) // 不可被父滑动拦截


        if (testingData[i]?.childPoints != null) {
            // The second argument tells the child adapter whether this parent row is the last one.
            holder.childRecycler.adapter = PointsAdapter2(testingData[i]?.childPoints!!, i == testingData.size - 1, listener)
        }
        // <1处理  否则子布局展开后还是showing状态
        if (testingData[i]?.childCount!! < 1) {
            holder.childRecycler.visibility = View.GONE
            holder.addIcon.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.centerLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility = View.INVISIBLE
        } else if (expandedPosition == i) {//=展开
            holder.addIcon.setImageResource(R.drawable.nqbank_item_substact)
            holder.childRecycler.visibility = View.VISIBLE
        } else {//gone
            holder.childRecycler.visibility = View.GONE
            holder.addIcon.setImageResource(R.drawable.nqbank_item_add)
        }


        // This runs after the childCount branch, so its line visibility wins: for example, a
        // childless row that is not last still shows both lines.
        if (i == testingData.size - 1) {
            holder.centerLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility = View.INVISIBLE
        } else {
            holder.centerLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.VISIBLE
        }

        // An expanded last row keeps its lines, overriding the block above.
        if (expandedPosition == i) {// 展开项始终显示连接线
            holder.centerLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.VISIBLE
        }
        // Each bind adds a new subscription that captures i. throttleFirst passes the first tap
        // and drops any tap within the following second.
        RxView
                .clicks(holder.introText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    if (testingData[i]?.titleCount!! > 0) {
                        // Same 0-or-2 rule as the label text, so the label and the callback always
                        // agree.
                        if (testingData[i]?.lastDoStatus == 0 || testingData[i]?.lastDoStatus == 2) {
                            listener?.onContinue(testingData[i])
                        } else {
                            listener?.onStart(testingData[i])
                        }
                    } else {
                        Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
                    }
                }

        // The center area always calls onStart, whatever lastDoStatus is.
        RxView
                .clicks(holder.layoutCenter)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    if (testingData[i]?.titleCount!! > 0) {
                        listener?.onStart(testingData[i])
                    } else {
                        Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
                    }
                }

        RxView
                .clicks(holder.layoutRoot)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    if (testingData[i]?.childCount!! > 0) {
                        // Toggle example: if expandedPosition is 2, tapping row 2 sets it to -1
                        // and tapping row 4 sets it to 4. The full rebind that follows collapses
                        // the previously expanded row.
                        expandedPosition = if (expandedPosition == i) -1 else i
                        recyclerView = holder.childRecycler
                        notifyDataSetChanged()
                    }
                }
    }

    override fun getItemCount(): Int {
        return testingData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_points_two, parent, false)
        return PointsViewHolder(view)
    }

    /**
     * Replaces the list without notifying; the caller must trigger a refresh for the new rows to
     * appear.
     */
    fun setTestingData(testingData: ArrayList<TestingPointsEntity>) {
        this.testingData = testingData
    }

    /**
     * Each lookup uses !!, so a layout missing any of these ids throws when the holder is created.
     */
    class PointsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layoutCenter: ConstraintLayout = itemView.findViewById(R.id.qbank_item_points_item_two_center_cl)!!
        val layoutRoot: ConstraintLayout = itemView.findViewById(R.id.qbank_item_points_two_cl)!!
        val addIcon : ImageView = itemView.findViewById(R.id.qbank_item_points_item_two_add_iv)!! //展开收起整个布局的图标
        val titleText: TextView = itemView.findViewById(R.id.qbank_item_points_item_two_tv)!!
        val childRecycler: RecyclerView = itemView.findViewById(R.id.qbank_item_points_item_two_rv)!!
        val currentCount: TextView = itemView.findViewById(R.id.qbank_item_points_item_two_current)!!
        val totalCount: TextView = itemView.findViewById(R.id.qbank_item_points_item_two_total)!!
        val star1: ImageView = itemView.findViewById(R.id.qbank_item_points_item_two_start1)!!
        val star2: ImageView = itemView.findViewById(R.id.qbank_item_points_item_two_start2)!!
        val star3: ImageView = itemView.findViewById(R.id.qbank_item_points_item_two_start3)!!
        val star4: ImageView = itemView.findViewById(R.id.qbank_item_points_item_two_start4)!!
        val star5: ImageView = itemView.findViewById(R.id.qbank_item_points_item_two_start5)!!
        val introText: TextView = itemView.findViewById(R.id.qbank_point_item_into_tv)!!
        private val topLine: View = itemView.findViewById(R.id.qbank_item_points_item_two_top_line)!!
        val centerLine: View = itemView.findViewById(R.id.qbank_item_points_item_two_center_line)!!
        val bottomLine: View = itemView.findViewById(R.id.qbank_item_points_item_two_bottom_line)!!
        val introIcon: ImageView = itemView.findViewById(R.id.qbank_points_item_into_iv)!!
        private val rootView: View = itemView
    }

   /**
    * Attached to each nested list so that its ancestors stop intercepting its gestures.
    */
   class DisallowInterceptListener : RecyclerView.OnItemTouchListener {

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        /**
         * Runs on each intercept check, asking the parent chain not to intercept. Returning false
         * leaves the nested list to scroll and dispatch clicks normally.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // 请求父布局不拦截触摸事件，自身也不拦截
            rv.parent.requestDisallowInterceptTouchEvent(true)
            return false
        }

        /**
         * Intentionally empty.
         */
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

        }

    }
}
