/*
 * Binds a chat message whose data must be a MiniProgramCard, because the cast fails otherwise, and
 * shows the card's title. Taps are throttled to the first one in each 2100 ms window. Each passing
 * tap sends the card's path and id to the customer-service callback, and nothing happens if that
 * callback is absent.
 */
package app.chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.customerservice.CustomerServiceHelper
import com.example.duia_customerService.R
import com.jakewharton.rxbinding2.view.RxView
import kefu.dialogue.ChatInfo
import kefu.dialogue.MiniProgramCard
import qbank.sales.contact.AcqLinkBean
import java.util.concurrent.TimeUnit

/**
 * The mini-program card of the chat (type 31): its title; a tap opens the customer-service mini-program at the
 * card's path through the host app's callback.
 */
class WechatOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title: TextView = itemView.findViewById(R.id.tv_card_title)!!

    fun bind(chatInfo: ChatInfo<Any>, salesInfo: AcqLinkBean?) {
        val card = chatInfo.data as MiniProgramCard
        title.text = card.title
        RxView.clicks(itemView)
            .throttleFirst(2100, TimeUnit.MILLISECONDS)
            .subscribe {
                CustomerServiceHelper.getCallBack()?.openChat(itemView.context, card.path, card.miniProgramId)
            }
    }
}
