/*
 * Adds six fixed menu entries in display order: switch subject, difficulty, question-data update,
 * messages, WeChat and settings. Each entry opens its activity through the intent that open
 * builds. Reordering the calls reorders the menu.
 */
package com.example.duia.olqbank.ui.home;

import android.widget.LinearLayout;

import com.example.duia.offlineqbank.welcome.OlqbankCYWelcomeSubjectActivity;
import com.example.duia.olqbank.ui.BaseFragment;
import com.example.duia.olqbank.ui.FollowWeChatActivity;
import com.example.duia.olqbank.ui.OlqbankMessageListActivity;
import com.example.duia.olqbank.ui.OlqbankUpDateActivity_;
import com.example.duia.olqbank.ui.user_centre.OlqbankChoosediffActivity;
import com.example.duia.olqbank.ui.user_centre.OlqbankSetting_;

/** The home screen's side menu: subject, difficulty, question-data updates, notices, WeChat and settings. */
public class HomeFragment extends BaseFragment {
    @Override
    protected void fill(LinearLayout column) {
        addEntry(column, "切换科目", open(OlqbankCYWelcomeSubjectActivity.class));
        addEntry(column, "难度选择", open(OlqbankChoosediffActivity.class));
        addEntry(column, "题库更新", open(OlqbankUpDateActivity_.class));
        addEntry(column, "消息通知", open(OlqbankMessageListActivity.class));
        addEntry(column, "关注微信", open(FollowWeChatActivity.class));
        addEntry(column, "设置", open(OlqbankSetting_.class));
    }
}
