/*
 * Turns a whole chat row into one button. A tap builds a Dialogue from the bound PersonConfigs'
 * showType and replyMsgs, with one Options entry carrying optionsValue, and posts it as a
 * ChatClickEvent with id -1. bind replaces the shared data and options fields, and the single
 * click subscription reads them at tap time.
 */
package app.chat

import android.annotation.SuppressLint
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.event.ChatClickEvent
import com.example.duia_customerService.R
import kefu.dialogue.ChatInfo
import kefu.dialogue.Dialogue
import kefu.dialogue.Options
import kefu.dialogue.PersonConfigs
import org.greenrobot.eventbus.EventBus
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class ReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var root: ConstraintLayout = itemView.findViewById(R.id.root)!!
    private var options = ArrayList<Options>()
    private var data:PersonConfigs?=null
    /**
     * Set on the first bind so that a recycled holder does not add a second click subscription on
     * root.
     */
    private var clickBound = false

    @SuppressLint("CheckResult")
    fun bind(chatInfo: ChatInfo<Any>) {
        // Data is refreshed on every bind; the click listener is attached once per holder.
        var data = chatInfo.data as PersonConfigs
        this.data = data
        // The options list holds the entry of the item bound last.
        options = arrayListOf(Options(0,0,data.showType,1,data.optionsValue,null))
        if (!clickBound){
            clickBound = true
            RxView.clicks(root)
                    .throttleFirst(2100,  TimeUnit.MILLISECONDS)
                    .subscribe {
                        onRootClick(it)
                    }
        }
        // runFirst is cleared on every bind, whatever its earlier value.
        chatInfo.runFirst = false

    }

    private fun onRootClick(any: Any) {
        var dialogue = Dialogue(0,2,data!!.showType,null,data!!.replyMsgs,options)
        EventBus.getDefault().post(ChatClickEvent(dialogue,null,-1))
    }
}
