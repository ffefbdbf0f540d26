/*
 * Keeps its own copy of the items, so later changes to a list passed to setList do not reach the
 * adapter until that list is set again. All binding is handed to the subclass's bindItem.
 */
package common

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over one list of items: setList (or setData) replaces the items and
 * redraws; subclasses create their holders and bind the item at a position in bindItem.
 */
abstract class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(context: Context) : RecyclerView.Adapter<VH>() {

    protected val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)

    private val items = ArrayList<T>()

    /**
     * A null list empties the adapter, and every call redraws all rows.
     */
    fun setList(list: List<T>?) {
        items.clear()
        if (list != null) items.addAll(list)
        notifyDataSetChanged()
    }

    fun setData(list: List<T>?) = setList(list)

    fun getItem(position: Int): T = items[position]

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VH, position: Int) = bindItem(holder, position)

    abstract fun bindItem(holder: VH, position: Int)
}
