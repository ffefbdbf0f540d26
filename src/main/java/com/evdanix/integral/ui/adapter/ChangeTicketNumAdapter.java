/*
 * Binds each string item to tv_ticket_num in one intg_item_ticket_num cell. The adapter starts
 * with null data, so the caller supplies one string per cell.
 */
package com.evdanix.integral.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.integral.R;

/**
 * 已兑换入场券人数，每位数字一格。
 */
public class ChangeTicketNumAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ChangeTicketNumAdapter() {
        super(R.layout.intg_item_ticket_num, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_ticket_num, item);
    }
}
