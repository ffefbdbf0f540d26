/*
 * Shows a chat item's options as a vertical list with fixed spacing under each row. The layout
 * manager, the single OptionAdapter and the spacing decoration are attached once in init, so bind
 * only hands the item's list to the adapter, and a recycled holder reuses all three.
 */
package app.chat

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.customerservice.adapter.OptionAdapter
import com.example.duia_customerService.R
import kefu.dialogue.ChatInfo
import kefu.dialogue.Options

internal class NestedListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
       private val recyclerView: RecyclerView =
          itemView.findViewById(R.id.tv_recyclerview)!!
       private val adapter: OptionAdapter = OptionAdapter(itemView.context)

       init {
              val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
              recyclerView.layoutManager = layoutManager
              recyclerView.adapter = adapter
              // This is added once here; adding it in bind would stack one more decoration, and
              // one more offset, on every rebind.
              recyclerView.addItemDecoration(SpacingDecoration(30))
       }

       fun bind(chatInfo: ChatInfo<Any>) {
              // data must be a List for this item type, or the cast throws.
              val options = chatInfo.data as List<Options>
              adapter.updateOptions(options)
       }

       internal inner class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
              override fun getItemOffsets(outRect: Rect,
                                          view: View,
                                          parent: RecyclerView,
                                          state: RecyclerView.State) {
                     super.getItemOffsets(outRect, view, parent, state)
                     // Only the bottom offset is set, so each row, the last one included, gets 30
                     // pixels below it and nothing on the other sides.
                     outRect.bottom = spacing
              }
       }
}
