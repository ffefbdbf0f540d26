/*
 * Shows a chat item's options in a grid. bind casts the item's data to a list of Options, picks a
 * column count from its size and passes the list to the one ImageOptionAdapter that the holder
 * keeps for its lifetime.
 */
package app.chat

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.customerservice.adapter.ImageOptionAdapter
import com.example.duia_customerService.R
import kefu.dialogue.ChatInfo
import kefu.dialogue.Options

internal class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
       private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerview)!!
       private val adapter: ImageOptionAdapter = ImageOptionAdapter(itemView.context)

       fun bind(chatInfo: ChatInfo<Any>) {
              val data = chatInfo.data as List<Options>
              val size = data.size
              // The column count follows the option count and stops at three: one option gives one
              // column, two give two, and three or more, or an empty list, give three.
              when (size) {
                     1 -> recyclerView.layoutManager = GridLayoutManager(itemView.context, 1)
                     2 -> recyclerView.layoutManager = GridLayoutManager(itemView.context, 2)
                     else -> recyclerView.layoutManager = GridLayoutManager(itemView.context, 3)
              }
              recyclerView.adapter = adapter
              adapter.updateOptions(data)
       }
}
