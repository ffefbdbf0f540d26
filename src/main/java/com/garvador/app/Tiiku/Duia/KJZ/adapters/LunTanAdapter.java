/*
 * Quick adapter that renders forum answer rows from MyAnswerBean items.
 */
package com.garvador.app.Tiiku.Duia.KJZ.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.bean.MyAnswerBean;

/**
 * 首页的论坛答疑列表（头部是考试干货）：每行是帖子标题、发帖人与回复数；置顶组（0）标"置顶"。
 */
public class LunTanAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public LunTanAdapter() {
        super(R.layout.item_home_luntan);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items are typed Object, but every one must be a MyAnswerBean or this cast throws.
        MyAnswerBean answer = (MyAnswerBean) item;
        helper.setText(R.id.tv_luntan_item_title, answer.getBean().getTitle());
        // For example, user "abc" with 5 replies shows "abc  5回复", with two spaces between the
        // name and the count.
        helper.setText(R.id.tv_luntan_item_info, answer.getBean().getUserName() + "  " + answer.getBean().getReplyNum() + "回复");
        helper.setGone(R.id.tv_luntan_item_top, answer.getType() == 0);
    }
}
