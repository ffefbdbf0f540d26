/*
 * Renders one group of the answer card as grid cells: each question entity becomes a TextView
 * showing its sequence number, or "?" when it is marked and paperStatus is not 100, and is then
 * styled by its status. Numbers come from the map shared through CardListAdapter's companion,
 * keyed by titleId. A stored non-zero number wins; otherwise position + 1 + sequenceOffset is
 * computed and written back. So setSequenceOffset must run before the first draw, since that draw
 * fixes each title's number until the map is cleared.
 */
package answercard

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity

/**
 * paperStatus stays fixed for this adapter; 100 picks the per-status palette and never shows the
 * "?" marker.
 */
class CardGridAdapter(private var context: Context, private var paperStatus: Int) : BaseAdapter() {
    private var titles: List<TitleEntity> = ArrayList()
    /**
     * Count of questions in earlier groups, so numbering continues across grids; 0 for the first
     * group.
     */
    private var sequenceOffset = 0
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var currentNumber = 0

    override fun getItem(position: Int): TitleEntity {
        return titles[position]
    }

    fun setSequenceOffset(sequenceOffset: Int) {
        this.sequenceOffset = sequenceOffset
    }

    fun applyStatusStyle(i: Int, textView: TextView) {
        var backgroundResId = 0
        var colorResId = 0
        // paper status 100 styles each status separately; other statuses are left unchanged
        if (paperStatus == 100) {
            // Statuses 0 and 1 get white text on two different backgrounds, 5 and -1 get their own
            // pairs, and any other status returns before touching the view, so it keeps its
            // previous look.
            when (i) {
                0 -> {
                    backgroundResId = R.drawable.nqbank_answer_card_03_daynight
                    colorResId = R.color.qbank_c_ffffff
                }
                1 -> {
                    backgroundResId = R.drawable.nqbank_answer_card_02_daynight
                    colorResId = R.color.qbank_c_ffffff
                }
                5 -> {
                    backgroundResId = R.drawable.nqbank_answer_card_01_daynight
                    colorResId = R.color.nqbank_daynight_group11
                }
                -1 -> {
                    backgroundResId = R.drawable.nqbank_answercard_large_unanswer
                    colorResId = R.color.nqbank_daynight_group22
                }
                else -> return
            }
        } else if (i == 0 || i == 1 || i == 5) {
            backgroundResId = R.drawable.nqbank_answer_card_01_daynight
            colorResId = R.color.nqbank_daynight_group11
        } else {
            backgroundResId = R.drawable.nqbank_answercard_large_unanswer
            colorResId = R.color.nqbank_daynight_group22
        }
        textView.setBackgroundResource(backgroundResId)
        textView.setTextColor(context.getResources().getColor(colorResId))
    }

    /**
     * Null leaves the current list in place and causes no refresh.
     */
    fun setTitles(titles: MutableList<TitleEntity>?) {
        if (titles != null) {
            this.titles = titles
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        Log.e("qbank-position", titles.size.toString())
        return titles.size
    }

    override fun getItemId(position: Int): Long {
        return titles[position].titleId
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        Log.e("qbank-position", "${position}---${titles.size}")
        val holder: GridViewHolder
        val view: View
        if (convertView == null) {
            view = inflater.inflate(R.layout.nqbank_item_answercard_content, parent, false)
            holder = GridViewHolder()
            holder.iconView = view.findViewById<TextView>(R.id.qbank_tv_card_gridview_icon)!!
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as GridViewHolder
        }
        val sequenceNumbers = CardListAdapter.getSequenceNumbers()
        val id = titles[position].titleId
        val number = sequenceNumbers[id]
        // A stored 0 counts as missing. Example: position 2 with offset 10 and no entry gives 13,
        // which is saved for that titleId.
        if (number != null && number != 0) {
            currentNumber = number
        } else {
            sequenceNumbers[id] = position + 1 + sequenceOffset
            currentNumber = position + 1 + sequenceOffset
        }
        val text = if (paperStatus != 100 && titles[position].hadMarked == 1) {
            "?"
        } else {
            "$currentNumber"
        }
        holder.iconView.text = text
        applyStatusStyle(titles[position].status, holder.iconView)

        return view
    }

    /**
     * Kept in the view's tag so a recycled convertView skips findViewById.
     */
    class GridViewHolder {
        lateinit var iconView: TextView

    }
}
