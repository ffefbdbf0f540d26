/*
 * Lists fill-in answers as text lines, each prefixed with its 1-based position in parentheses, so
 * the third item shows "(3)".
 */
package com.evdanix.qbank.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R

class QbankXctkAnswerAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.nqbank_item_xctk_answer) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        with(helper) {
            this.setText(R.id.tv_order_number, "(${this.adapterPosition + 1})")
            this.setText(R.id.tv_answer_content, item)
        }
    }

}
