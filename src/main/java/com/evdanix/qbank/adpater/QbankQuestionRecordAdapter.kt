/*
 * Binds each question record to a list row through a holder that looks up its views once. The
 * record's doStatus picks the row form: 0 or 2 shows the continue label, and 100 shows the totals
 * with the number in color. Any other value changes neither view's visibility, so a recycled row
 * keeps its earlier form.
 */
package com.evdanix.qbank.adpater

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.QuestionRecordEntity

class QbankQuestionRecordAdapter :
    BaseQuickAdapter<QuestionRecordEntity, QbankQuestionRecordAdapter.RecordViewHolder>(R.layout.nqbank_item_questionrecord_list) {

    /**
     * Views are found once per holder in init, so a missing id fails here with a cast or null
     * error instead of at bind time.
     */
    class RecordViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val llFinish :LinearLayout
        val tvType :TextView
        val tvName :TextView
        val tvTime :TextView
        val tvTotal :TextView
        val tvError :TextView
        val tvGoOn :TextView

        init {
            llFinish = itemView.findViewById<View>(R.id.qbank_ll_item_record_finish) as LinearLayout
            tvType = itemView.findViewById(R.id.qbank_tv_item_record_typename)!!
            tvName = itemView.findViewById<View>(R.id.qbank_tv_item_record_name) as TextView
            tvTotal = itemView.findViewById(R.id.qbank_tv_item_record_totalnum)!!
            tvError = itemView.findViewById(R.id.qbank_tv_item_record_erronum)!!
            tvTime = itemView.findViewById<View>(R.id.qbank_tv_item_record_time) as TextView
            tvGoOn = itemView.findViewById<View>(R.id.qbank_tv_item_record_goon) as TextView
        }
    }

    override fun convert(helper: RecordViewHolder, entity: QuestionRecordEntity?) {

        helper.tvType?.text = entity?.paperTypeName
        helper.tvName?.text = entity?.paperName
        helper.tvTime?.text = entity?.doTime
        val doStatus = entity?.doStatus
        if(doStatus == 2 || doStatus == 0){
            helper.llFinish?.visibility = View.GONE
            helper.tvGoOn?.visibility = View.VISIBLE
        }else if(doStatus == 100){
            helper.llFinish?.visibility = View.VISIBLE
            helper.tvGoOn?.visibility = View.GONE
            // The span offsets are counted from the text. For totalNums 15 the string is "共 15道",
            // so start 2 and end 4 color just "15".
            helper.tvTotal?.text = buildSpan(R.color.qbank_c_6c6f76,"共 ${entity?.totalNums}道",2, entity?.totalNums.toString().length + 2)
            // "做错 " is three characters long, so the error count starts at index 3.
            helper.tvError?.text = buildSpan(R.color.qbank_c_f5444b,"做错 ${entity?.errorNums}道",3, entity?.errorNums.toString().length + 3)

        }

    }

    /**
     * The last parameter is used as an exclusive end index passed to setSpan, not as a length.
     */
    fun buildSpan(colorId:Int,content:String,start:Int,length:Int):SpannableString {
        val spannableString = SpannableString(content)
        val colorSpan = ForegroundColorSpan(mContext.resources.getColor(colorId))
        spannableString.setSpan(colorSpan,start,length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }
}
