/*
 * Binds a user chat bubble. It loads the session user's avatar into a circular image, with a
 * default placeholder, and sets the message text, telling the custom TextView through setFirstRun
 * whether this is the item's first display.
 */
package app.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.config.avatarUrl
import com.bumptech.glide.Glide
import com.example.duia_customerService.R
import com.example.duia_customerService.utils.TextView
import de.hdodenhof.circleimageview.CircleImageView
import kefu.dialogue.ChatInfo
import com.evdanix.tool_core.helper.UserSession

/**
 * 用户信息
 */
internal class UserMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
       private val nameText:TextView =  itemView.findViewById(R.id.user_text)!!
       private val avatar :CircleImageView= itemView.findViewById<CircleImageView>(R.id.user_icon)!!

       fun bind(chatInfo: ChatInfo<Any>) {
              Glide.with(itemView.context)
                 .load(avatarUrl(UserSession.avatar()))
                 .centerCrop()
                 .placeholder(R.drawable.customerservice_user_def)
                 .into(avatar)

              // runFirst is cleared after the first bind, so only that display passes true to
              // setFirstRun; later rebinds set the same text with false.
              if (chatInfo.runFirst) {
                     nameText.setFirstRun(true)
                     nameText.setText(chatInfo.data as CharSequence)
                     chatInfo.runFirst = false
              } else {
                     nameText.setFirstRun(false)
                     nameText.setText(chatInfo.data as CharSequence)
              }
       }
}
