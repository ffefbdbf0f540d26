/*
 * Fills each nqbank_item_recite row from a ReciteEntryListVo with the point name, its entry count
 * and its remembered count.
 */
package com.evdanix.qbank.ui.recite.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.recite.ReciteEntryListVo

class QbankReciteListAdapter : BaseQuickAdapter<ReciteEntryListVo, BaseViewHolder>(R.layout.nqbank_item_recite){
    override fun convert(helper: BaseViewHolder, item: ReciteEntryListVo) {
        helper.setText(R.id.tv_recite_name,item.aiPointName)
        // Both counts are turned into strings so setText shows them as text instead of treating an
        // Int as a string resource id.
        helper.setText(R.id.tv_entry_count,item.chidEntryNum.toString())
        helper.setText(R.id.tv_rember_count,item.chidEntryRemberNum.toString())
    }
}
