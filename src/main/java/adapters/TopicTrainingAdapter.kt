/*
 * Shows question types as toggle cells and keeps the chosen positions in a linked set in the order
 * they were picked. The two string properties build request text from that set, so names and ids
 * come out in pick order. clear empties the choice and redraws all cells.
 */
package adapters

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity

/** The question types in the training drawer; a tap chooses a type or drops it again. */
class TopicTrainingAdapter(entity: QbankTopicTrainingEntity) : RecyclerView.Adapter<TopicTrainingAdapter.Holder>() {
    /**
     * A null type list becomes empty, which gives no cells.
     */
    private val items = entity.titleTypes ?: arrayListOf()
    private val chosen = linkedSetOf<Int>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /** "<count>-<names>": the fewest titles the paper holds (one of each chosen type), then the chosen names. */
    val getJQuestionTypeCount: String
        get() = "${chosen.size}-" + chosen.joinToString("、") { items[it].typeName }

    /** The chosen types' ids, each followed by a comma. */
    val getJQuestionTypeIds: String
        get() = chosen.joinToString("") { "${items[it].typeModel}," }

    fun clear() {
        chosen.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(parent.context).apply { gravity = Gravity.CENTER; setPadding(20, 20, 20, 20) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Chosen values are indexes into items, so they only stay meaningful while that list is
        // unchanged.
        val on = position in chosen
        holder.text.text = items[position].typeName
        holder.text.setTextColor(ContextCompat.getColor(holder.text.context, if (on) R.color.qbank_color_main else R.color.qbank_c_909399))
        holder.text.setBackgroundResource(if (on) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
        holder.text.setOnClickListener {
            // remove returns false when the position was not chosen, so one line toggles it: the
            // first tap adds the position and the second drops it.
            if (!chosen.remove(position)) chosen.add(position)
            notifyItemChanged(position)
        }
    }
}
