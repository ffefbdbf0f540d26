/*
 * Binds each option's text into a list row and picks its colour by comparing the option text with
 * every user answer. The user answer list is kept by reference, so after it changes, refreshing
 * the adapter recolours the rows.
 */
package com.evdanix.qbankbase.view.titleview.tiankong;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;

import java.util.List;

/**
 * The options of a blank; an option already put in some blank shows in the answered colour.
 */
public class AnswerOptionAdapter extends BaseQuickAdapter<Title.Option, BaseViewHolder> {

    private final Context context;
    private final List<Title.Answer> userAnswers;

    public AnswerOptionAdapter(Context context, List<Title.Option> options, List<Title.Answer> userAnswers) {
        super(R.layout.qbank_item_tiankong_option, options);
        this.context = context;
        this.userAnswers = userAnswers;
    }

    @Override
    protected void convert(BaseViewHolder helper, Title.Option item) {
        boolean used = false;
        if (userAnswers != null) {
            for (Title.Answer answer : userAnswers) {
                // An option counts as used if any answer's text equals the option text exactly;
                // the loop does not stop at the first match, and a null answer list leaves every
                // option unused.
                used |= answer.getAnswer().equals(item.getOptionDes());
            }
        }
        helper.setText(R.id.qbank_tiankong_option_tv, item.getOptionDes());
        helper.setTextColor(R.id.qbank_tiankong_option_tv, context.getResources().getColor(
                used ? R.color.qbank_daynight_group17 : R.color.qbank_daynight_group8));
    }
}
