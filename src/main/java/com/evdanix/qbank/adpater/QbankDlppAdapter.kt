/*
 * Renders each option string as a TextView in one of two modes set from outside. In result mode
 * clicks are off and a chosen option is colored right or wrong. Otherwise clicks report the option
 * string and chosen options are highlighted. setAnswers stores both lists and refreshes.
 * setShowResult only stores the flag, so the flag takes effect on the next refresh, such as the
 * one setAnswers triggers.
 */
package com.evdanix.qbank.adpater

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R

/**
 * 选项Adapter，可切换作答与展示结果两种状态
 */
class QbankDlppAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.nqbank_item_dlpp) {

    private var userAnswers: List<String>? = null
    private var answers: List<String>? = null

    private var showResult = false
    private var onItemClickListener: ((String) -> Unit)? = null


    override fun convert(helper: BaseViewHolder, option: String?) {
        helper.getView<TextView>(R.id.tv_option).apply {
            text = option
            if (showResult) {
                isClickable = false
                userAnswers?.let {
                    // Returning here leaves the item's previous background and color untouched
                    // when the user has no answer or only an empty first entry.
                    if (it.isEmpty()||TextUtils.isEmpty(it[0]))return

                    if (it.contains(option!!)){
                        setBackgroundResource(
                            if (option==answers!![0]) R.drawable.nqbank_shape_dlpp_item_right_bg
                            else R.drawable.nqbank_shape_dlpp_item_error_bg
                        )
                        setTextColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
                    }
                }
            } else {
                isClickable = true
                setOnClickListener {
                    onItemClickListener?.invoke(option!!)
                }
                // When userAnswers was never set, neither branch runs and the recycled view keeps
                // whatever style it had.
                userAnswers?.let {
                    // An empty userAnswers list restores the item's normal styling.
                    if (it.isNotEmpty()){
                        if (!it.contains(option!!)){
                            setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_normal_bg)
                            setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group30))
                        }else{
                            setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_select_bg)
                            setTextColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
                        }
                    } else {
                        setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_normal_bg)
                        setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group30))
                    }
                }
            }
        }
    }

    fun setAnswers(userAnswers: List<String>, answers: List<String>){
        this.userAnswers = userAnswers
        this.answers = answers
        notifyDataSetChanged()
    }
    fun setShowResult(showResult: Boolean){
        this.showResult = showResult
    }
    fun setOnItemClickListener(lis: (String) -> Unit) {
        this.onItemClickListener = lis
    }

    fun setOnAnswerSelectListener(lis: (String) -> Unit) = setOnItemClickListener(lis)

}
