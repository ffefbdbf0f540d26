/*
 * Binds OpenLive items to list rows, using one of two layouts chosen by isOpenLive. convert fills
 * the date and time, title, teacher, avatar and subscriber count, then styles the tag, action text
 * and animated icon by item.states: 1, 2, or any other value. A tap on the action area in the last
 * case reaches the listener set through setOnSubscribeClickListener. Row taps go to the listener
 * given to addOnItemClickListener, through an overlay view in open-live mode or through the
 * library's own row click otherwise.
 */
package com.evdanix.openlive.adapter

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.openlive.R
import com.evdanix.openlive.bean.OpenLive
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.calendar.UrlUtils
import android.view.View

class OpenLiveAdapter(private val activity: FragmentActivity?, private val isOpenLive: Boolean) :
        BaseQuickAdapter<OpenLive, BaseViewHolder>(if (isOpenLive) R.layout.ol_item_open_living else R.layout.ol_item_lately_living) {

    private var subscribeListener: OnSubscribeClickListener? = null
    private var itemClickListener: com.chad.library.adapter.base.listener.OnItemClickListener? = null



    override fun convert(helper: BaseViewHolder, item: OpenLive) {
        if(isOpenLive){
            // The top spacer is shown only on the row at adapter position 0, so only the first
            // open-live card gets the gap.
            helper.setGone(R.id.ol_open_live_top_empty_v,helper.adapterPosition == 0)
        }
        // startDate is read as epoch milliseconds and printed as year.month.day with dots, then
        // put into the time format with the start and end times.
        val date = TimeUtils.millis2String(item.startDate, "yyyy.MM.dd")
        helper.setText(R.id.ol_live_time_tv, mContext.getString(R.string.ol_live_time_format, date, item.startTime
                , item.endTime))
        helper.setText(R.id.ol_live_title_tv, item.title)
        helper.setText(R.id.ol_live_teacher_tv, mContext.getString(R.string.ol_live_teacher_name_format, item.teacherName))
        val teacherSdv = helper.getView<SimpleDraweeView>(R.id.ol_live_teacher_sdv)
        // A null or empty teacherOriImg falls back to livePicUrl, so a row with no teacher image
        // still shows the live picture.
        teacherSdv.setImageURI(UrlUtils.buildImageUrl(item.teacherOriImg.let {
            if(!it.isNullOrEmpty())item.teacherOriImg else item.livePicUrl
        }))
        helper.setText(R.id.ol_live_people_num_tv, mContext.getString(R.string.ol_subscribe_people_num_format, item.subscribeNum))
        // This is a val that each when branch must assign, so adding a state branch without an
        // icon will not compile.
        val iconResId: Int
        when (item.states) {
            1 -> {//直播中
                iconResId = R.drawable.ol_living_icon
                val tagTv = R.id.ol_live_tag_tv
                helper.setText(tagTv, R.string.ol_status_living)
                helper.setBackgroundRes(tagTv, R.drawable.ol_living_tag_bg)
                helper.setTextColor(tagTv, mContext.resources.getColor(R.color.ol_color_1))
                helper.setText(R.id.ol_live_action_tv, mContext.getString(R.string.ol_action_living))
                val actionContentView = helper.getView<View>(R.id.ol_live_action_ll)
                // Row views are reused, so every branch sets the action area's clickability again
                // instead of keeping what the last item left.
                actionContentView.isClickable = false
                helper.setGone(R.id.ol_live_people_num_tv, true)
            }
            2 -> {//回放
                iconResId = R.drawable.ol_record_icon
                val tagTv = R.id.ol_live_tag_tv
                helper.setText(tagTv, R.string.ol_status_record)
                helper.setBackgroundRes(tagTv, R.drawable.ol_record_tag_bg)
                helper.setTextColor(tagTv, mContext.resources.getColor(R.color.ol_color_2))
                val actionTv = R.id.ol_live_action_tv
                helper.setText(actionTv, mContext.getString(R.string.ol_action_record))
                // In this case the tap goes to the library's child-click callback for the action
                // text, not to subscribeListener.
                helper.addOnClickListener(actionTv)
                val actionContentView = helper.getView<View>(R.id.ol_live_action_ll)
                actionContentView.isClickable = false
                // In this case the subscriber count is hidden; the other two branches show it.
                helper.setGone(R.id.ol_live_people_num_tv, false)
            }
            else -> {//预约中
                iconResId = R.drawable.ol_subscribe_icon
                val tagTv = R.id.ol_live_tag_tv
                helper.setText(tagTv, R.string.ol_status_living)
                helper.setBackgroundRes(tagTv, R.drawable.ol_living_tag_bg)
                helper.setTextColor(tagTv, mContext.resources.getColor(R.color.ol_color_1))
                // The action text shows whether the user has already subscribed, so the same tap
                // serves both states.
                val subscribeContentId = if (item.isSubscribe) R.string.ol_action_subscribed else R.string.ol_action_subscribe
                helper.setText(R.id.ol_live_action_tv, mContext.getString(subscribeContentId))
                val actionContentView = helper.getView<View>(R.id.ol_live_action_ll)
                actionContentView.isClickable = true
                // The listener is set again on each bind and captures this item, so a reused row
                // reports the item it currently shows.
                helper.getView<View>(R.id.ol_live_action_ll).setOnClickListener {
                    subscribeListener?.onSubscribeClick(item)
                }
                helper.setGone(R.id.ol_live_people_num_tv, true)
            }
        }
        val roundIcon = helper.getView<SimpleDraweeView>(R.id.ol_live_icon_sdv)
        // The icon is loaded from a drawable resource through a Fresco controller so that an
        // animated icon plays on its own.
        roundIcon.controller = Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(iconResId).build()).setAutoPlayAnimations(true).build()

        if (isOpenLive){
            helper.getView<View>(R.id.ol_open_live_click_v).setOnClickListener {
                // The position is read at tap time and has the header count taken off, so it
                // indexes the data list and not the adapter rows.
                itemClickListener?.onItemClick(this@OpenLiveAdapter, helper.itemView, helper.layoutPosition - headerLayoutCount)
            }
        }
    }

    fun setOnSubscribeClickListener(listener: OnSubscribeClickListener) {
        subscribeListener = listener
    }

    /**
     * In open-live mode the listener is only stored and fired by the overlay view; otherwise it is
     * wrapped as the library's row listener. Passing null clears it in both modes.
     */
    fun addOnItemClickListener(listener: com.chad.library.adapter.base.listener.OnItemClickListener?) {
        if (isOpenLive){
            itemClickListener = listener
        }else{
            onItemClickListener = listener?.let { l -> OnItemClickListener { a, v, p -> l.onItemClick(a, v, p) } }
        }
    }



    interface OnSubscribeClickListener {
        fun onSubscribeClick(openLive: OpenLive)
    }

}
