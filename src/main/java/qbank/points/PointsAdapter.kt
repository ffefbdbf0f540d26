/*
 * Binds top-level testing points into rows showing name, done and total counts, a star rating, a
 * status label and an optional nested list of second-level points. One row at most is expanded,
 * tracked by expandedPosition. Tapping a row toggles it and passes the point id, the row's nested
 * RecyclerView and the new state to PointsClickListener. attachChildAdapter and updateChildData
 * feed one shared child adapter, which is set on whichever row binds as expanded. All clicks are
 * throttled RxView streams subscribed during binding.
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
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.utils.RatingUtils
import qbank.points.listener.PointsClickListener
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class PointsAdapter : RecyclerView.Adapter<PointsAdapter.PointsViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder, which runs before any row is bound, so
     * onBindViewHolder can use it for colors and toasts.
     */
    private lateinit var context : Context

    /**
     * One child adapter shared by whichever row is expanded. It stays null until
     * attachChildAdapter runs.
     */
    private var childAdapter: PointsAdapter3? = null
    // 当前展开的位置，-1 表示未展开
    private var expandedPosition = -1

    private lateinit var testingData: ArrayList<TestingPointsEntity>
    private lateinit var listener: PointsClickListener

    constructor(testingData: ArrayList<TestingPointsEntity>, listener: PointsClickListener) {
        this.testingData = testingData
        this.listener = listener
    }

    /**
     * Sets text, icons and visibility from the entity at i on every bind, since a recycled holder
     * still carries the state of its previous row. Each click handler reads testingData at i when
     * the click arrives.
     */
    override fun onBindViewHolder(holder: PointsViewHolder, i: Int) {
        holder.titleView.setText(testingData.get(i).name)
        holder.totalCountView.setText("/" + testingData.get(i).titleCount)
        holder.currentCountView.setText(testingData.get(i).doTitleCount.toString() + "")
        // Stars are bound and shown only once at least one question has been done.
        if (testingData.get(i).doTitleCount > 0) {
            listOf(holder.star1, holder.star2, holder.star3, holder.star4, holder.star5).forEach { it.visibility = View.VISIBLE }
            RatingUtils.bindRating(testingData.get(i).starNum, holder)
        } else {
            listOf(holder.star1, holder.star2, holder.star3, holder.star4, holder.star5).forEach { it.visibility = View.INVISIBLE }
        }
        if (testingData.get(i).titleCount > 0) {
            holder.introIcon.visibility = View.VISIBLE
            // Status 0 or 2 shows "继续练习" (continue practising) in the main color, and any other
            // status shows only spaces. A row with no questions instead gets "暂无题目" (no questions)
            // in grey and a hidden icon.
            when (testingData.get(i).lastDoStatus) {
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


        // A row with no children always shows the non-expandable icon and hides the connector
        // lines. A row with children picks the expanded or collapsed look by comparing i with
        // expandedPosition.
        if (testingData.get(i).childCount < 1) {
            holder.childRecycler.visibility = View.GONE
            holder.addIcon.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.centerLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility = View.INVISIBLE
        } else {
            if (expandedPosition == i) {
                holder.childRecycler.layoutManager = LinearLayoutManager(context)
                holder.childRecycler.addOnItemTouchListener(ParentTouchListener())
                holder.addIcon.setImageResource(R.drawable.nqbank_item_substact)
                holder.centerLine.visibility = View.VISIBLE
                holder.bottomLine.visibility = View.VISIBLE
                // The adapter is set only once attachChildAdapter has run. Otherwise the nested
                // list keeps whatever adapter it already had.
                if (childAdapter != null) {
                    holder.childRecycler.adapter = childAdapter
                }
                holder.childRecycler.visibility = View.VISIBLE

            } else {
                holder.childRecycler.visibility = View.GONE
                holder.addIcon.setImageResource(R.drawable.nqbank_item_add)
                holder.centerLine.visibility = View.INVISIBLE
                holder.bottomLine.visibility = View.INVISIBLE
            }
        }


        // Tapping the label follows the same status rule as its text: status 0 or 2 continues
        // practice, and any other status opens the point. A row with titleCount 0 only shows a
        // toast. Repeat taps within one second are dropped.
        RxView.clicks(holder.introText!!).throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                    if(testingData.get(i).titleCount>0){
                        if (testingData.get(i).lastDoStatus == 0 || testingData.get(i).lastDoStatus == 2) {
                            listener.onContinuePractice(testingData.get(i))
                        } else {
                            listener.onPointClick(testingData.get(i))
                        }
                    }else{
                        Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
                    }

            }

        // The last row hides its divider, but the divider is shown again when the last row is the
        // expanded one. For example, with 4 rows and expandedPosition 3, row 3 hides it and then
        // shows it again.
        if (i == testingData.size - 1) {
            holder.lineView.visibility = View.INVISIBLE
        }
        if (expandedPosition == testingData.size - 1) {
            holder.lineView.visibility = View.VISIBLE
        }

        // The center area opens the point whenever it has questions, whatever lastDoStatus is, and
        // uses a two-second throttle.
        RxView.clicks(holder.centerLayout!!).throttleFirst(2L, TimeUnit.SECONDS)
            .subscribe {
                    if(testingData.get(i).titleCount>0){

                        listener.onPointClick(testingData.get(i))
                    }else{
                        Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
                    }
            }


        // Toggles expansion, but only while the network is connected and the row has children.
        // Example: from expandedPosition -1, tapping row 2 sets it to 2 and onExpandClick gets
        // true. Tapping row 2 again calls notifyDataSetChanged, resets expandedPosition to -1 and
        // passes false. The rebind that notifyDataSetChanged requests runs after this handler
        // returns, so the row is drawn collapsed.
        RxView.clicks(holder.rootLayout!!).throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                    if(NetworkUtils.isConnected()){
                        if(testingData.get(i).childCount>0){
                            if(expandedPosition==i){
                                notifyDataSetChanged()
                            }
                            expandedPosition=if(expandedPosition==i) -1 else i
                            listener.onExpandClick(testingData.get(i).id, holder.childRecycler,expandedPosition==i)
                        }
                    }else{
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show()
                    }
            }
    }

    override fun getItemCount(): Int {
        return testingData.size
    }

    /**
     * Every holder inflates the same layout because viewType is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsViewHolder {
        // 加载view
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.nqbank_item_points_one, parent,
            false
        )

        return PointsViewHolder(view)
    }

    /**
     * Holds the row's views, each looked up once by id. Every lookup uses !!, so a layout missing
     * any of these ids fails when the holder is constructed.
     */
    class PointsViewHolder : RecyclerView.ViewHolder {

        val titleView: TextView
        val currentCountView: TextView
        val totalCountView: TextView

        val star1: ImageView
        val star2: ImageView
        val star3: ImageView
        val star4: ImageView
        val star5: ImageView
        val addIcon: ImageView
        val childRecycler: RecyclerView
        val rootLayout: ConstraintLayout
        val centerLayout: ConstraintLayout
        val introText: TextView
        val topLine: View
        val centerLine: View
        val bottomLine: View
        val lineView: View
        val introIcon: ImageView

        constructor(itemView: View) : super(itemView) {
            rootLayout = itemView.findViewById(R.id.qbank_item_points_one_cl)!!
            centerLayout = itemView.findViewById(R.id.qbank_item_points_item_one_center_cl)!!
            titleView = itemView.findViewById(R.id.qbank_item_points_item_one_tv)!!
            addIcon = itemView.findViewById(R.id.qbank_item_points_item_one_add_iv)!!
            childRecycler = itemView.findViewById(R.id.qbank_item_points_item_two_rv)!!
            currentCountView = itemView.findViewById(R.id.qbank_item_points_item_one_current)!!
            totalCountView = itemView.findViewById(R.id.qbank_item_points_item_one_total)!!

            star1 = itemView.findViewById(R.id.qbank_item_points_item_one_start1)!!
            star2 = itemView.findViewById(R.id.qbank_item_points_item_one_start2)!!
            star3 = itemView.findViewById(R.id.qbank_item_points_item_one_start3)!!
            star4 = itemView.findViewById(R.id.qbank_item_points_item_one_start4)!!
            star5 = itemView.findViewById(R.id.qbank_item_points_item_one_start5)!!

            introText = itemView.findViewById(R.id.qbank_point_item_into_tv)!!
            topLine = itemView.findViewById(R.id.qbank_item_points_item_one_top_line)!!
            centerLine = itemView.findViewById(R.id.qbank_item_points_item_one_center_line)!!
            bottomLine = itemView.findViewById(R.id.qbank_item_points_item_one_bottom_line)!!
            lineView = itemView.findViewById(R.id.qbank_item_points_one_line)!!
            introIcon = itemView.findViewById(R.id.qbank_points_item_into_iv)!!

        }

    }

    /**
     * Replaces the list reference without notifying. Rows change only after a later notify call or
     * rebind.
     */
    fun setTestingData(testingData: ArrayList<TestingPointsEntity>) {
        this.testingData = testingData
    }

    //设置二级知识点数据
    fun updateChildData(twoData: ArrayList<TestingPointsEntity>) {
        childAdapter?.setTestingData(twoData)
        childAdapter?.notifyDataSetChanged()
    }

    /**
     * Creates a new child adapter on each call, replacing the previous one. The new adapter
     * reaches a row only when that row is next bound as expanded.
     */
    fun attachChildAdapter(twoData: ArrayList<TestingPointsEntity>, listener: PointsClickListener?) {
        this.childAdapter = PointsAdapter3(twoData, listener)
        childAdapter?.notifyDataSetChanged()
    }

    /**
     * Keeps touch gestures inside the nested list when it sits in a scrolling parent.
     */
    class ParentTouchListener : RecyclerView.OnItemTouchListener {

        /**
         * Runs for every touch event the nested list sees. The request travels up through all
         * ancestors, so none of them takes the gesture. Returning false lets the nested
         * RecyclerView handle the event itself.
         */
        override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {
            //请求父布局不拦截触摸事件

            recyclerView.parent.requestDisallowInterceptTouchEvent(true)

            return false
        }

        override fun onTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) {
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }
    }
}
