/*
 * Inflates the row layout with the base adapter's inflater and, for each position, writes that
 * entity's name into the row's single text view.
 */
package mockadapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.bean.BaobanEntity
import common.BaseRecyclerAdapter

/**
 * The classes on sale for the project, listed under the mock exams: one row with each class's name.
 */
class BaobanAdapter(context: Context) : BaseRecyclerAdapter<BaobanEntity, BaobanAdapter.BaobanHolder>(context) {

    class BaobanHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a layout without this view fail when the holder is created rather than
         * later at bind.
         */
        val nameView: TextView = itemView.findViewById(R.id.tv_course_baoban_name)!!
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaobanHolder =
        BaobanHolder(mLayoutInflater.inflate(R.layout.aqbank_item_course_baoban, parent, false))

    override fun bindItem(holder: BaobanHolder, position: Int) {
        holder.nameView.text = getItem(position).name
    }
}
