/*
 * Holds a row view that binds no data and has no behaviour.
 */
package app.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
