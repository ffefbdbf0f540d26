/*
 * Shows a chat conversation in a RecyclerView, one row per message. addMessage appends a ChatInfo
 * together with an optional teacher image and sales info, which are kept in two parallel lists,
 * then reports the single insertion. Each item's own type number is its view type, and
 * onCreateViewHolder maps that number to a layout and holder class; any number not in the
 * companion constants gets an empty zero-size row. onBindViewHolder picks by holder class and
 * passes the extras stored at the same position to the holders that take them.
 */
package app.customerservice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import app.chat.ButtonsViewHolder
import app.chat.GridOptionsViewHolder
import app.chat.GridViewHolder
import app.chat.H5ViewHolder
import app.chat.JoinViewHolder
import app.chat.NestedListViewHolder
import app.chat.ReplyViewHolder
import app.chat.SalesCardViewHolder
import app.chat.SpacerViewHolder
import app.chat.TeacherTypingViewHolder
import app.chat.TypingViewHolder
import app.chat.UserMessageViewHolder
import app.chat.WechatOneViewHolder
import com.example.duia_customerService.R
import kefu.dialogue.ChatInfo
import qbank.sales.contact.AcqLinkBean

/**
 * entNumber is fixed when the adapter is built and only reaches JoinViewHolder at bind time.
 */
class ChatAdapter(private var context: Context, private var entNumber: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * items, teacherImgs and salesInfos are index-aligned: position i in each list belongs to the
     * same message, so they may only grow together through addMessage.
     */
    private var items: MutableList<ChatInfo<Any>> = mutableListOf()
    private val teacherImgs: MutableList<String?> = mutableListOf()
    private val salesInfos: MutableList<AcqLinkBean?> = mutableListOf()

    /**
     * salesInfo and teacherImg are kept per item, so any earlier row that is rebound later gets
     * the values it was added with.
     */
    fun addMessage(chatInfo: ChatInfo<Any>, teacherImg: String?, salesInfo: AcqLinkBean?) {
        // All three lists are extended before the notify call, so a bind triggered by the
        // insertion finds an entry at the new position in every list.
        teacherImgs.add(teacherImg)
        salesInfos.add(salesInfo)
        items.add(chatInfo)
        // The new row is always the last one; after a third addMessage the lists have size 3 and
        // position 2 is reported.
        notifyItemInserted(items.size - 1)
    }

    override fun getItemCount(): Int = items.size

    /**
     * A type such as 4 or 25 that no constant matches still reaches onCreateViewHolder and falls
     * through to the spacer branch.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The branch taken depends on the holder class chosen in onCreateViewHolder, so changing a
        // viewType-to-holder pairing also changes which extras that row receives.
        when (holder) {
            is TeacherTypingViewHolder -> {
                // This holder also gets the teacherImg passed with its own addMessage call.
                holder.bind(items[position], teacherImgs[position])
            }
            is TypingViewHolder -> {
                // TypingViewHolder rows come from MESSAGE_TYPE_OPTIONS (30), not from the teacher
                // type.
                holder.bind(items[position])
            }
            is UserMessageViewHolder -> holder.bind(items[position])

            is ReplyViewHolder -> holder.bind(items[position])

            is ButtonsViewHolder -> holder.bind(items[position])
            is NestedListViewHolder -> holder.bind(items[position])
            is GridViewHolder -> holder.bind(items[position])
            is GridOptionsViewHolder -> holder.bind(items[position])
            is H5ViewHolder -> holder.bind(items[position])
            is JoinViewHolder -> holder.bind(items[position], entNumber)
            is WechatOneViewHolder -> {
                // salesInfos[position] is whatever was passed to addMessage for this row, which
                // may be null.
                holder.bind(items[position], salesInfos[position])
            }
            is SalesCardViewHolder -> {
                holder.bind(items[position], salesInfos[position])
            }
            is SpacerViewHolder -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each branch inflates its layout with attachToRoot false, because the RecyclerView
        // attaches the returned item view itself.
        return when (viewType) {

            // Type 0 uses the reply-messages layout but binds through TeacherTypingViewHolder,
            // which also gets the teacher image.
            TEACHER_AIHELPER -> {
                val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_replymsgs, parent, false)
                TeacherTypingViewHolder(view)
            }
            // Type 2 (MESSAGE_AIHELPER) is the one that yields ReplyViewHolder.
            MESSAGE_AIHELPER -> {
                val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_personservice, parent, false)
                ReplyViewHolder(view)
            }
            MESSAGE_AI_HELPER_CHAT -> {
                val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_second_personservice, parent, false)
                ButtonsViewHolder(view)
            }
            MESSAGE_AIHELPER_USER -> {
                val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_userinfo, parent, false)
                UserMessageViewHolder(view)
            }
            // Despite the constant's name, type 11 shows a text layout through
            // NestedListViewHolder.
            MESSAGE_TYPE_VIEW_PAGER_INDICATOR -> {
                val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_text, parent, false)
                NestedListViewHolder(view)
            }

            MESSAGE_TYPE_BUTTONS_INDICATOR -> {//有icon选项弹框
                val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_text_icon, parent, false)
                GridViewHolder(view)
            }

            MESSAGE_TYPE_MAIN_OPTIONS -> {//  无icon选项弹框
                val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_many, parent, false)
                GridOptionsViewHolder(view)
            }
            MESSAGE_TYPE_OPTIONS -> {
                val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_noicon_replymsgs, parent, false)
                TypingViewHolder(view)
            }
            MESSAGE_TYPE_H5 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.customerservice_tem_h5, parent, false)
                H5ViewHolder(view)
            }

            MESSAGE_TYPE_H5OPEN -> {
                val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_join, parent, false)
                JoinViewHolder(view)
            }

            MESSAGE_TYPE_WECHAT -> {
                val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_wechatone, parent, false)
                WechatOneViewHolder(view)
            }
            MESSAGE_TYPE_WECHATTWO -> {
                val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_wechattwo, parent, false)
                SalesCardViewHolder(view)
            }


            else -> {
                // A Space with 0 by 0 layout params takes no room in the list, so rows of unknown
                // type stay invisible and onBindViewHolder binds nothing to them.
                val spacer: View = Space(context)
                spacer.layoutParams = ViewGroup.LayoutParams(0, 0)
                SpacerViewHolder(spacer)
            }
        }
    }

    /**
     * These numbers are compared against ChatInfo.type, so they must match the type values the
     * caller puts on each message; the gaps between groups (3, 11–13, 22–24, 30–31) are deliberate
     * value choices, not a range.
     */
    companion object {
        const val TEACHER_AIHELPER = 0
        const val MESSAGE_AIHELPER_USER = 1
        const val MESSAGE_AIHELPER = 2
        const val MESSAGE_AI_HELPER_CHAT = 3
        const val MESSAGE_TYPE_VIEW_PAGER_INDICATOR = 11
        const val MESSAGE_TYPE_BUTTONS_INDICATOR = 12
        const val MESSAGE_TYPE_MAIN_OPTIONS = 13
        const val MESSAGE_TYPE_H5 = 22
        const val MESSAGE_TYPE_H5OPEN = 23
        const val MESSAGE_TYPE_WECHATTWO = 24
        const val MESSAGE_TYPE_OPTIONS = 30
        const val MESSAGE_TYPE_WECHAT = 31
    }
}
