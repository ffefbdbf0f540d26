/*
 * Binds a two-button chat row to a PersonConfigs item and turns each button press into a
 * ChatClickEvent posted on the default EventBus. bind stores the item in the shared data field,
 * which both click handlers read later, so a press acts on whatever item was bound last. Clicks
 * are throttled in init, and nothing is posted while no item has been bound.
 */
package app.chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.event.ChatClickEvent
import com.example.duia_customerService.R
import kefu.dialogue.ChatInfo
import kefu.dialogue.Dialogue
import kefu.dialogue.Options
import kefu.dialogue.PersonConfigs
import kefu.dialogue.ReplyMsgs
import org.greenrobot.eventbus.EventBus
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class ButtonsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var firstButton: TextView = itemView.findViewById(R.id.tv1)!!
    private var secondButton: TextView = itemView.findViewById(R.id.tv2)!!
    private var data:PersonConfigs?=null

    init {
        // Only the first click in each 2100 ms window passes through; further taps inside that
        // window are dropped.
        RxView.clicks(firstButton)
                .throttleFirst(2100,  TimeUnit.MILLISECONDS)
                .subscribe {
                    onFirstButtonClick(it)
                }

        RxView.clicks(secondButton)
                .throttleFirst(2100,  TimeUnit.MILLISECONDS)
                .subscribe {
                    onSecondButtonClick(it)
                }
    }

    fun bind(chatInfo: ChatInfo<Any>){
        // A null data value is allowed; the first button then shows the fallback label and both
        // click handlers do nothing.
        data = chatInfo.data as PersonConfigs?

        if (data?.buttonSideMsg != null){
            firstButton.text = data!!.buttonSideMsg
        }else{
            firstButton.text = "请联系我"
        }

        if (chatInfo.runFirst){
            chatInfo.runFirst = false
        }
    }

    private fun onFirstButtonClick(it: Any) {
        if (data != null){
            var replyMsgs = ArrayList<ReplyMsgs>()
            // Every side reply message is kept, in order.
            for (msgs in data!!.buttonSideReplyMsgs) {
                replyMsgs.add(ReplyMsgs(0,msgs,0,1))
            }
            // The dialogue carries the side replies and no options, and it is posted with id -2,
            // while the second button posts with -1.
            var dialogue = Dialogue(0,2,111,null,replyMsgs,null)
            EventBus.getDefault().post(ChatClickEvent(dialogue,null,-2))
        }
    }

    private fun onSecondButtonClick(it: Any) {
        if (data != null){
            var options = ArrayList<Options>()
            options?.add(Options(0,0,data!!.showType,0,data!!.optionsValue,null))
            var dialogue = Dialogue(0,2,data!!.showType,null,data!!.replyMsgs,options)
            EventBus.getDefault().post(ChatClickEvent(dialogue,null,-1))
        }
    }

}
