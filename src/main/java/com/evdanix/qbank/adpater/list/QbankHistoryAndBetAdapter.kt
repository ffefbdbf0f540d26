/*
 * Lists papers in one of two modes set by setMode (per the field comment, 3 for history and 5 for
 * bet). The mode picks the row icon, and in mode 5 a VIP user also gets VIP colours on the action
 * button. convert fills each row from a Papers item and styles the button by lastDoStatus. A tap
 * first reports the item's position to the optional OnPaperClickListener, then opens the paper
 * through PaperIntentBuilder with the current mode, or shows a toast when there is no connection.
 * Call setMode before rows are bound, since convert reads mode at bind time and the click handler
 * reads it again at tap time.
 */
package com.evdanix.qbank.adpater.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.bean.list.PapersEntity

/** 备战试题历史真题
 */
class QbankHistoryAndBetAdapter : BaseQuickAdapter<PapersEntity.Papers, QbankHistoryAndBetAdapter.HistoryAndBetViewHolder>(R.layout.nqbank_item_betzhenti_view) {
    /**
     * Optional; while it is null, a tap only opens the paper.
     */
    private var listener: OnPaperClickListener? = null
    // history为3   bet为5
    private var mode = 0
    /**
     * Uses equals-based indexOf, so with two equal items the first one's index is reported. For
     * example, the third item gives 2. A null item or empty data gives -1.
     */
    private fun indexOfPaper(item: PapersEntity.Papers?) : Int {
        if (item != null) {
            if (mData != null && mData.isNotEmpty()) {
                return mData.indexOf(item)
            }
        }
        return -1
    }

    override fun convert(helper: HistoryAndBetViewHolder, item: PapersEntity.Papers) {
        if (mode == 3) {
            helper.iconView?.setImageResource(R.drawable.nqbank_zt_item_icon)
        } else {
            if (UserInfoHelper.instance.isVip){
                helper.iconView?.setImageResource(R.drawable.nqbank_bet_item_vip_icon)
            }else{
                helper.iconView?.setImageResource(R.drawable.nqbank_bet_item_icon)
            }
        }
        helper.difficultyView?.text = item.difficulty.toString()
        helper.titleView?.text = item.name
        helper.peopleCountView?.text = item.doCountString
        // Statuses other than -1, 0, 2 and 100 leave the button untouched, so a recycled row keeps
        // the text, colour and background of the item it showed before.
        when (item.lastDoStatus) {
            -1 -> {
                helper.actionView?.text = mContext.resources.getString(R.string.qbank_list_startnew)
                helper.actionView?.setTextColor(mContext.resources.getColor(if(!isVipBetMode()) R.color.qbank_c_ffffff else R.color.qbank_c_644629))
                helper.actionView?.background = mContext.resources.getDrawable(if(!isVipBetMode()) R.drawable.nqbank_bzt_btn_bg1 else R.drawable.nqbank_shape_bzt_btn_vip_bg)
            }
            0, 2 -> {
                helper.actionView?.text = mContext.resources.getString(R.string.qbank_list_goon)
                helper.actionView?.setTextColor(mContext.resources.getColor(if(!isVipBetMode()) R.color.qbank_color_main else R.color.qbank_c_9B7D3C))
                helper.actionView?.background = mContext.resources.getDrawable(if(!isVipBetMode()) R.drawable.nqbank_bzt_btn_bg2 else R.drawable.nqbank_bzt_btn_vip_bg)
            }
            100 -> {
                helper.actionView?.text = mContext.resources.getString(R.string.qbank_list_finish)
                helper.actionView?.setTextColor(mContext.resources.getColor(if(!isVipBetMode()) R.color.qbank_color_vice else R.color.qbank_c_9B7D3C))
                helper.actionView?.background = mContext.resources.getDrawable(if(!isVipBetMode()) R.drawable.nqbank_bzt_btn_bg3 else R.drawable.nqbank_bzt_btn_vip_bg)
            }
            else -> {}
        }
        // The divider is reset to visible first because holders are recycled. It is then hidden
        // when the item equals the last element, which is judged by equality rather than by
        // position.
        helper.dividerView?.visibility = View.VISIBLE
        val list = mData
        if (list[list.size - 1] == item) {
            helper.dividerView?.visibility = View.INVISIBLE
        }
        helper.actionView?.setOnClickListener {
            listener?.onPaperClick(indexOfPaper(item))
            // The listener has already been called at this point, so it fires even when offline
            // and no paper opens.
            if (NetworkUtils.isConnected()){
                var intent =  PaperIntentBuilder(mContext, mode,item.lastDoStatus).setPaperId(item.id.toString())
                // A user paper id is attached only when it is non-empty, so a paper with no
                // earlier attempt opens with the paper id alone.
                if (!item.lastDoUserPaperId.isNullOrEmpty()){
                    intent =  intent.setUserPaperId(item.lastDoUserPaperId)
                }
                intent.start()
            }else{
                Toast.makeText(mContext, mContext.getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT)
                        .show()
            }
        }
    }

    /**
     * True only for a VIP user in mode 5, so mode 3 rows always use the default colours. VIP
     * status is read again on every call.
     */
    private fun isVipBetMode() : Boolean {
        return (UserInfoHelper.instance.isVip && mode == 5)
    }

    fun setOnPaperClickListener(listener: OnPaperClickListener) {
        this.listener = listener
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    /**
     * Looks up the row views once per holder. Each field is null when the view is null or the id
     * is missing from the layout, which is why convert uses ?. on all of them.
     */
    class HistoryAndBetViewHolder(view: View?) : BaseViewHolder(view) {
        val titleView: TextView?
        val difficultyView: TextView?
        val peopleCountView: TextView?
        val actionView: TextView?
        val dividerView: View?
        val iconView: ImageView?

        init {
            titleView = view?.findViewById(R.id.qbank_tv_bzt_title)
            difficultyView = view?.findViewById(R.id.qbank_tv_bzt_difficulty)
            peopleCountView = view?.findViewById(R.id.qbank_tv_bzt_peoplnum)
            actionView = view?.findViewById(R.id.qbank_tv_bzt_click)
            dividerView = view?.findViewById(R.id.qbank_v_bzt_bline)
            iconView = view?.findViewById(R.id.qbank_iv_bzt_icon)
        }
    }

    interface OnPaperClickListener {
        fun onPaperClick(pos: Int)
    }

}
