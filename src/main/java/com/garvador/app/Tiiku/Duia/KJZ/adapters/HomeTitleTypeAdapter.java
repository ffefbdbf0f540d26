/*
 * Quick adapter for subject tabs; each row shows a subject name and whether it is selected.
 */
package com.garvador.app.Tiiku.Duia.KJZ.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.bean.SubjectVo;

import java.util.List;

/**
 * 首页标题下的科目（不多于3个时横排显示），选中的那个标亮。
 */
public class HomeTitleTypeAdapter extends BaseQuickAdapter<SubjectVo, BaseViewHolder> {

    public HomeTitleTypeAdapter() {
        super(R.layout.item_home_title_type);
    }

    public void setData(List<SubjectVo> subjects) {
        setNewData(subjects);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectVo item) {
        helper.setText(R.id.tv_title_type, item.getSubjectTypeName());
        // Selection comes from the item's isCheck flag, so to move the highlight the caller
        // updates the flags and refreshes the adapter.
        helper.getView(R.id.tv_title_type).setSelected(item.isCheck());
    }
}
