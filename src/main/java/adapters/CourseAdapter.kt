/*
 * Binds course items in a RecyclerView: each row shows the title, a price and an action button
 * whose label depends on whether the course is selected. A row tap goes to onCourseDetail. The
 * button goes to onClassClick for a selected course and to onCoursePay otherwise. With no listener
 * set, taps do nothing, and setData swaps the list without notifying, so the caller must refresh.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.R
import model.CourseItem

/**
 * 课程中心的课程列表（专题课、系统班）：已在其班级中的课显示“去学习”，否则显示价格与“报名”。
 * 点一行看详情，点按钮报名或去班级；没有 [Listener] 时只显示。
 */
class CourseAdapter(private val context: Context, private var data: List<CourseItem>) :
        RecyclerView.Adapter<CourseAdapter.Holder>() {

    interface Listener {
        fun onCourseDetail(position: Int, data: CourseItem)
        fun onCoursePay(position: Int, data: CourseItem)
        fun onClassClick(position: Int, b: CourseItem)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setData(data: List<CourseItem>) {
        this.data = data
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById<TextView>(R.id.ssx_course_tv_item_course_title)!!
        val price: TextView = view.findViewById<TextView>(R.id.ssx_course_tv_item_course_price)!!
        val action: TextView = view.findViewById<TextView>(R.id.ssx_course_tv_item_course_action)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(context).inflate(R.layout.ssx_course_item_course, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.title.text = item.title
        // A price of 0 or less shows the free string; a whole price drops the decimals, so 99.0
        // shows ¥99 while 99.5 shows ¥99.5.
        holder.price.text = if (item.price <= 0f) context.getString(R.string.ssx_course_free)
                else "¥" + (if (item.price % 1f == 0f) item.price.toInt().toString() else item.price.toString())
        holder.action.setText(if (item.selected) R.string.ssx_course_go_study else R.string.ssx_course_enroll)
        // position is the one captured at bind time, so it can be stale if items move without a
        // rebind.
        holder.itemView.setOnClickListener { listener?.onCourseDetail(position, item) }
        holder.action.setOnClickListener {
            if (item.selected) listener?.onClassClick(position, item) else listener?.onCoursePay(position, item)
        }
    }
}
