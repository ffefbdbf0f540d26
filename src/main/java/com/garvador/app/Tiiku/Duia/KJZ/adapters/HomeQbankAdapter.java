/*
 * Quick-adapter list showing one paper name per row, using item_home_qbank.
 */
package com.garvador.app.Tiiku.Duia.KJZ.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.bean.PaperList;
import com.garvador.app.Tiiku.Duia.KJZ.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页一个科目的题库专项（或章节练习）：每行一份试卷的名字。
 */
public class HomeQbankAdapter extends BaseQuickAdapter<PaperList.PaperListItem, BaseViewHolder> {

    public HomeQbankAdapter() {
        super(R.layout.item_home_qbank);
    }

    public void setData(List<? extends PaperList.PaperListItem> papers) {
        // Copies into a new ArrayList of the base type. A list of a PaperListItem subtype is
        // therefore accepted, and later edits to the caller's list do not reach the adapter.
        setNewData(new ArrayList<PaperList.PaperListItem>(papers));
    }

    @Override
    protected void convert(BaseViewHolder helper, PaperList.PaperListItem item) {
        helper.setText(R.id.tv_qbank_item_name, item.getPaperName());
    }
}
