/*
 * Lists the answer card as groups, each row a titled ExpandableGridView with its own
 * CardGridAdapter. Binding a row counts the questions in earlier groups and passes that offset
 * down, so numbers run on across groups. They are saved in the companion's sequenceNumbers map,
 * which the constructor clears but which otherwise outlives each adapter. paperStatus and
 * endLineVisibility are read at bind time, so set them before setNewData or refresh afterwards.
 * Grid taps reach the registered ItemClickListener with the tapped entity.
 */
package answercard

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.AnswerCardEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.view.ExpandableGridView

class CardListAdapter(private var context: Context) : RecyclerView.Adapter<CardListAdapter.ViewHolder2>() {

    private var cards: List<AnswerCardEntity>
    /**
     * Only the adapter of the row bound last; each row keeps its own through gridView.adapter.
     */
    private var gridAdapter: CardGridAdapter? = null
    private var sheetOffset = 0
    private var paperStatus = 0
    private var clickListener: ItemClickListener? = null
    private var endLineVisibility = View.GONE

    init {
        cards = ArrayList()
        // The map is static, so this drops numbers left from an earlier card.
        sequenceNumbers.clear()
    }

    override fun onBindViewHolder(helper: ViewHolder2, position: Int) {
        val entity = cards[position]
        gridAdapter = CardGridAdapter(context, paperStatus)

        if (!TextUtils.isEmpty(entity.typeName)) {
            helper.titleView?.visibility = View.VISIBLE
            helper.titleView?.text = entity.typeName
        } else {
            helper.titleView?.visibility = View.GONE
        }
        // Row 0 keeps the grid adapter's default offset of 0. Example: with groups of 5, 3 and 4
        // questions, row 2 gets 3 + 5 = 8, so its first cell shows 9.
        if (position > 0) {
            val lastEntity = cards[position - 1]
            // Total of questions in all earlier groups, recomputed on each bind so the bind order
            // does not matter.
            sheetOffset = lastEntity.sheets.size
            for (i in 0 until position - 1) {
                sheetOffset += cards[i].sheets.size
            }
            gridAdapter?.setSequenceOffset(sheetOffset)
        }
        helper.gridView?.adapter = gridAdapter
        gridAdapter?.setTitles(entity.sheets)
        // pos indexes entity.sheets, the same list the grid shows, and is local to the group, not
        // the overall number.
        helper.gridView?.setOnItemClickListener { _, view, pos, _ ->
            sheetOffset = 0
            if (clickListener != null) {
                clickListener!!.onItemClick(view, pos, entity.sheets[pos])
            }
        }
        // Every row gets the same end line visibility.
        helper.endLineView?.visibility = endLineVisibility
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder2 {
        return ViewHolder2(LayoutInflater.from(context)
                .inflate(R.layout.nqbank_item_answercard_list, parent, false))
    }

    fun setPaperStatus(paperStatus: Int) {
        this.paperStatus = paperStatus
    }

    /**
     * 设置末尾线是否显示
     */
    fun setEndLineVisibility(endLineVisibility: Int) {
        this.endLineVisibility = endLineVisibility
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    fun setNewData(list: List<AnswerCardEntity>) {
        sheetOffset = 0
        cards = list
        notifyDataSetChanged()
    }

    class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView? = null
            private set
        var gridView: ExpandableGridView? = null
            private set
        var endLineView: View? = null
            private set

        init {
            titleView = itemView.findViewById(R.id.qbank_tv_item_card_title) as TextView?
            gridView = itemView.findViewById(R.id.qbank_gv_item_card) as ExpandableGridView?
            endLineView = itemView.findViewById(R.id.qbank_v_item_endLine) as View?
        }
    }

    fun setOnItemClickListener(onItemClick: ItemClickListener) {
        this.clickListener = onItemClick
    }

    interface ItemClickListener {
        fun onItemClick(view: View, position: Int, titleEntity: TitleEntity?)
    }

    companion object {

        private var sequenceNumbers = HashMap<Long, Int>()//存当前左右题目的序号 Integer:序号 Long:题目id

        /**
         * Returns the live map; CardGridAdapter writes into it directly.
         */
        fun getSequenceNumbers(): HashMap<Long, Int> {
            return sequenceNumbers
        }

        // The answer card view clears the numbers under this name.
        val cache: HashMap<Long, Int> get() = sequenceNumbers
    }
}
