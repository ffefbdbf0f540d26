/*
 * Gives each item view RecyclerView layout params from overridable width and height, defaulting to
 * full width and wrapped height.
 */
package viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseBeanViewHolder<Bean>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        // This runs in the base constructor, so subclass overrides must not rely on subclass
        // fields that are not yet initialized.
        itemView.layoutParams = RecyclerView.LayoutParams(
            width, height
        )
    }

    protected open val height: Int
        get() = RecyclerView.LayoutParams.WRAP_CONTENT
    protected open val width: Int
        get() = RecyclerView.LayoutParams.MATCH_PARENT
}
