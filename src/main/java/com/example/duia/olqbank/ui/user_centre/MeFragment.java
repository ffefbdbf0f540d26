/*
 * Builds the "me" tab as a column of entries, where each entry pairs a fixed Chinese label with
 * the screen it opens through the base fragment's helpers.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.widget.LinearLayout;

import com.example.duia.olqbank.ui.BaseFragment;
import com.example.duia.olqbank.ui.find.OlqbankMyQuesActivity_;

/** The "我的" tab: the user centre, the user's questions, feedback, reminders, sister apps and about. */
public class MeFragment extends BaseFragment {
    @Override
    protected void fill(LinearLayout column) {
        // The entries are added to the column in the order of these calls.
        addEntry(column, "个人中心", open(OlqbankUserCentre_.class));
        addEntry(column, "我的提问", open(OlqbankMyQuesActivity_.class));
        addEntry(column, "意见反馈", open(UmengFeedBackActivity.class));
        addEntry(column, "学习提醒", open(OlabankPushMessage.class));
        addEntry(column, "精品应用", open(Olqbank_productActivity.class));
        addEntry(column, "关于我们", open(OlqbankAboutActivity.class));
    }
}
