/*
 * Lists public live classes in a RecyclerView with the title, date and time range, subscriber
 * count and an action button. The button's label and its tap both branch on states first and then
 * on state, and a row tap always goes to onDetail. data is a public var that can be replaced, but
 * replacing it does not notify the adapter.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.R
import com.evdanix.tool_core.entity.OpenClassesEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 直播公开课列表：states 1 直播中（进入直播），2 回放（观看回放），0 未开始（预约 / 已预约，state 1 为已预约）。
 */
class PublicClassAdapter(private val context: Context, var data: List<OpenClassesEntity>) :
        RecyclerView.Adapter<PublicClassAdapter.Holder>() {

    interface PublicClassListener {
        fun onDetail(data: OpenClassesEntity)
        fun onSubscribeClick(data: OpenClassesEntity, position: Int)
        fun onLiveClick(data: OpenClassesEntity)
    }

    private var listener: PublicClassListener? = null

    fun setListener(listener: PublicClassListener?) {
        this.listener = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById<TextView>(R.id.ol_live_title_tv)!!
        val time: TextView = view.findViewById<TextView>(R.id.ol_live_time_tv)!!
        val people: TextView = view.findViewById<TextView>(R.id.ol_live_people_num_tv)!!
        val action: TextView = view.findViewById<TextView>(R.id.ol_live_action_tv)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(context).inflate(R.layout.ol_item_open_living, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.title.text = item.title
        // startDate is read as epoch milliseconds and formatted as month-day in the China locale,
        // then passed with startTime and endTime into the time format string.
        holder.time.text = context.getString(R.string.ol_live_time_format,
                SimpleDateFormat("MM-dd", Locale.CHINA).format(Date(item.startDate)), item.startTime, item.endTime)
        holder.people.text = context.getString(R.string.ol_subscribe_people_num_format, item.subscribeNum)
        // states takes priority over state: states 2 with state 1 shows the record label, not the
        // subscribed one.
        holder.action.setText(when {
            item.states == 1 -> R.string.ol_action_living
            item.states == 2 -> R.string.ol_action_record
            item.state == 1 -> R.string.ol_action_subscribed
            else -> R.string.ol_action_subscribe
        })
        holder.itemView.setOnClickListener { listener?.onDetail(item) }
        holder.action.setOnClickListener {
            when {
                // Any non-zero states, live or record, goes to onLiveClick. When states is 0, the
                // tap subscribes only if state is not 1, so a class already subscribed ignores the
                // tap.
                item.states != 0 -> listener?.onLiveClick(item)
                item.state != 1 -> listener?.onSubscribeClick(item, position)
            }
        }
    }
}
