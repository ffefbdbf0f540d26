/*
 * Shows a mixed list of title rows, open classes and system classes in a RecyclerView, picking a
 * layout from each item's class and binding its texts and clicks. Every tap goes to the single
 * onItemClick function as a current position, a payload and a code, so the screen tells the kinds
 * of tap apart by the code.
 */
package app.qbank.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.bean.BaobanEntity
import com.evdanix.qbankapp.appqbank.bean.CourseItemTitleBean
import com.evdanix.tool_core.entity.OpenClassesEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 选课页列表：标题行（CourseItemTitleBean）、今日直播公开课（OpenClassesEntity）、系统班（BaobanEntity）。
 * 点击回调 (位置, 数据, 类型)：标题右侧“更多”为 (位置, 标题的type, 10100)，公开课条目为 101011，
 * 公开课的按钮（预约、进入直播、看回放）为 10101，系统班为 10102。
 */
class AQbankCourseAdapter(
    private val context: Context?,
    items: List<Any>?,
    private val onItemClick: (Int, Any?, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<Any> = items ?: emptyList()

    /**
     * Only replaces the list; the RecyclerView redraws once the caller notifies it.
     */
    fun setItems(list: List<Any>) {
        items = list
    }

    override fun getItemCount() = items.size

    /**
     * The id follows object identity, so an equal but new object gets a new id. This matters only
     * when stable ids are turned on.
     */
    override fun getItemId(position: Int) = System.identityHashCode(items[position]).toLong()

    /**
     * A title whose type is 10104 gets the top layout. Any object that is neither a title nor an
     * open class falls to the system-class layout.
     */
    override fun getItemViewType(position: Int) = when (val item = items[position]) {
        is CourseItemTitleBean -> if (item.type == TYPE_TOP) TYPE_TOP else TYPE_TITLE
        is OpenClassesEntity -> TYPE_OPEN_CLASS
        else -> TYPE_BAOBAN
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            TYPE_TOP -> R.layout.aqbank_item_course_top
            TYPE_TITLE -> R.layout.aqbank_item_course_title
            TYPE_OPEN_CLASS -> R.layout.aqbank_item_course_open_class
            else -> R.layout.aqbank_item_course_baoban
        }
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // Titles with the top layout get no binding, so they show their layout as inflated.
        when (val item = items[position]) {
            is CourseItemTitleBean -> if (item.type != TYPE_TOP) {
                view.findViewById<TextView>(R.id.tv_course_item_title)!!.text = item.title
                val more = view.findViewById<TextView>(R.id.tv_course_item_more)!!
                more.text = item.moreText
                more.visibility = if (item.moreText.isNullOrEmpty()) View.GONE else View.VISIBLE
                // holder.adapterPosition is read at tap time, so the position stays right after
                // rows move. The payload is the title's type, not the item.
                more.setOnClickListener { onItemClick(holder.adapterPosition, item.type, 10100) }
            }
            is OpenClassesEntity -> bindOpenClass(view, holder, item)
            is BaobanEntity -> {
                view.findViewById<TextView>(R.id.tv_course_baoban_name)!!.text = item.name
                view.setOnClickListener { onItemClick(holder.adapterPosition, item, 10102) }
            }
        }
    }

    private fun bindOpenClass(view: View, holder: RecyclerView.ViewHolder, item: OpenClassesEntity) {
        view.findViewById<TextView>(R.id.tv_course_open_class_title)!!.text = item.title
        // A startDate of 0 or below leaves out the day, so an item with no date and null times
        // shows just "-".
        val day = if (item.startDate > 0) SimpleDateFormat("MM-dd", Locale.CHINA).format(Date(item.startDate)) + " " else ""
        view.findViewById<TextView>(R.id.tv_course_open_class_time)!!.text =
            "$day${item.startTime ?: ""}-${item.endTime ?: ""}"
        view.findViewById<TextView>(R.id.tv_course_open_class_persons)!!.text = "${item.subscribeNum}人已预约"
        val action = view.findViewById<TextView>(R.id.tv_course_open_class_action)!!
        // states 1 直播中、2 回放；未开始的按是否已预约（state 1）显示
        val (text, color) = when {
            // The states checks come first, so a class that is live or has a replay shows that
            // button whatever its subscription state.
            item.states == 1 -> "进入直播" to R.color.aqbank_course_living
            item.states == 2 -> "看回放" to R.color.aqbank_course_record
            item.state == 1 -> "已预约" to R.color.aqbank_c_999999
            else -> "预约" to R.color.aqbank_color_main
        }
        action.text = text
        // With a null context the text still changes, but the background keeps its previous color.
        context?.let { action.setBackgroundColor(ContextCompat.getColor(it, color)) }
        action.setOnClickListener { onItemClick(holder.adapterPosition, item, 10101) }
        // The action button has its own listener, so tapping it sends 10101 rather than the
        // whole-row 101011.
        view.setOnClickListener { onItemClick(holder.adapterPosition, item, 101011) }
    }

    companion object {
        private const val TYPE_TOP = 10104
        private const val TYPE_TITLE = 1
        private const val TYPE_OPEN_CLASS = 2
        private const val TYPE_BAOBAN = 3
    }
}
