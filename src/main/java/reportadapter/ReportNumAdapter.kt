/*
 * Binds each row of legend items to a layout holding two dot-and-text pairs; a row with only one
 * item hides the second pair.
 */
package reportadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import reportmodel.ReportNumItem

/**
 * 学习报告时长图例：每行两项（最后一行可为一项），各为彩色圆点加文字。
 */
class ReportNumAdapter(private val context: Context, private val rows: List<List<ReportNumItem>>) :
        RecyclerView.Adapter<ReportNumAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per holder. The !! throws at once if the layout lacks one of
         * the ids.
         */
        val dots = listOf<View>(view.findViewById(R.id.report_num_dot1)!!, view.findViewById(R.id.report_num_dot2)!!)
        val texts = listOf<TextView>(view.findViewById(R.id.report_num_text1)!!, view.findViewById(R.id.report_num_text2)!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(context).inflate(R.layout.report_item_num, parent, false))

    override fun getItemCount() = rows.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        for (i in 0..1) {
            val item = rows[position].getOrNull(i)
            // INVISIBLE rather than GONE keeps the empty slot's space in the row.
            holder.dots[i].visibility = if (item == null) View.INVISIBLE else View.VISIBLE
            // Text follows the dot's visibility, so each pair shows or hides together. This runs
            // on every bind because holders are recycled.
            holder.texts[i].visibility = holder.dots[i].visibility
            // An empty slot keeps whatever color and text its recycled holder had, hidden.
            item ?: continue
            holder.dots[i].setBackgroundColor(item.color)
            holder.texts[i].text = item.text
        }
    }
}
