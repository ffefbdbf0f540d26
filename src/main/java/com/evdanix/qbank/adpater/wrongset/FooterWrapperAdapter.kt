/*
 * Shows footer views after the rows of a wrapped RecyclerView adapter. The inner rows come first
 * and the footers follow from position innerCount on. Because footers only follow the rows, the
 * wrapped adapter's change notices are passed on with unchanged positions. Each footer has its own
 * view type, counting down from -1000, so onCreateViewHolder can find a footer from its type and
 * wrap the view in a holder. A null wrapped adapter counts as zero rows, so only the footers show.
 */
package com.evdanix.qbank.adpater.wrongset

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Wraps a list's adapter and adds footer rows after its items (the loading / end / retry row of
 * the paged lists, see WrongFooterHelper).
 */
class FooterWrapperAdapter(val wrappedAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Footer i is shown at position innerCount + i and has view type -1000 - i.
     */
    private val footers = ArrayList<View>()

    /**
     * The cast lets the typed holder methods be called with a plain ViewHolder; the holders passed
     * back are ones the wrapped adapter created.
     */
    @Suppress("UNCHECKED_CAST")
    private val inner get() = wrappedAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>

    val footerViewsCount: Int get() = footers.size

    val footerView: View? get() = footers.firstOrNull()

    init {
        wrappedAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                notifyDataSetChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                notifyItemRangeChanged(positionStart, itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                notifyItemRangeChanged(positionStart, itemCount, payload)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                notifyItemRangeInserted(positionStart, itemCount)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                notifyItemRangeRemoved(positionStart, itemCount)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                notifyItemMoved(fromPosition, toPosition)
            }
        })
    }

    /**
     * A full refresh is sent because the item count grows past the inner rows.
     */
    fun addFooter(view: View) {
        footers.add(view)
        notifyDataSetChanged()
    }

    private val innerCount: Int get() = wrappedAdapter?.itemCount ?: 0

    override fun getItemCount(): Int = innerCount + footers.size

    /**
     * The inner adapter's view types must stay above -1000, or they would be taken for footers.
     * With 5 inner rows, position 6 is footer 1 and gets type -1001.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < innerCount) inner.getItemViewType(position) else FOOTER_TYPE - (position - innerCount)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType <= FOOTER_TYPE) {
            // This turns the type back into an index: -1000 - (-1001) = 1. The view is detached
            // from any earlier parent, since a view can have only one parent.
            val footer = footers[FOOTER_TYPE - viewType]
            (footer.parent as? ViewGroup)?.removeView(footer)
            // RecyclerView needs its own LayoutParams type on item views, so whatever params the
            // footer came with are replaced by full width, wrapped height.
            footer.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(footer) {}
        }
        return inner.onCreateViewHolder(parent, viewType)
    }

    /**
     * Footer views are filled by whoever owns them, so only inner rows are bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < innerCount) inner.onBindViewHolder(holder, position)
    }

    companion object {
        private const val FOOTER_TYPE = -1000
    }
}
