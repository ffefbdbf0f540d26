/*
 * A BaseQuickAdapter that inflates guide_item_option for each item and puts the item's text into
 * tv_option; it works for any list of ItemTextInterface.
 */
package com.evdanix.guide.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.guide.R
import com.evdanix.guide.bean.ItemTextInterface

/**
 * One text button per option of a guide popup.
 */
class Style1Adapter<T : ItemTextInterface>(data: List<T>) : BaseQuickAdapter<T, BaseViewHolder>(R.layout.guide_item_option, data) {
    override fun convert(helper: BaseViewHolder, item: T) {
        // Runs on every bind, and rows are recycled, so the text is set each time.
        helper.setText(R.id.tv_option, item.text)
    }
}
