/*
 * fill adds a subject line, five practice entries and an unread line, then calls refreshData. The
 * host updates the page later through refreshData, updateUnreadCount and startConsult. Those calls
 * do nothing until fill has created the text views they check.
 */
package com.example.duia.olqbank.ui.home;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.ui.BaseFragment;
import com.example.duia.olqbank.ui.OlqbankChapterActivity;
import com.example.duia.olqbank.ui.find.OlqbankCollectActivity;
import com.example.duia.olqbank.ui.find.OlqbankNoFinishActivity;

/**
 * The question-bank tab: the current subject and difficulty, its chapter, exam-point and past-paper
 * practice, the collected titles and unfinished papers, and the consult messages not yet read.
 */
public class TikuFragment extends BaseFragment {
    private TextView subjectText;
    private TextView unreadText;

    @Override
    protected void fill(LinearLayout column) {
        subjectText = new TextView(getActivity());
        column.addView(subjectText);
        // All three practice entries open the same activity and are told apart only by the "type"
        // extra.
        addEntry(column, "章节练习", open(OlqbankChapterActivity.class).putExtra("type", "章节练习"));
        addEntry(column, "考点练习", open(OlqbankChapterActivity.class).putExtra("type", "考点练习"));
        addEntry(column, "真题演练", open(OlqbankChapterActivity.class).putExtra("type", "真题演练"));
        addEntry(column, "收藏题目", open(OlqbankCollectActivity.class));
        addEntry(column, "未完成试卷", open(OlqbankNoFinishActivity.class));
        unreadText = new TextView(getActivity());
        column.addView(unreadText);
        // Called here so the subject and difficulty show at once instead of waiting for the host.
        refreshData();
    }

    /** Shows the subject and difficulty the user practises now. */
    public void refreshData() {
        if (subjectText != null) {
            subjectText.setText(UserSession.getSkuInfo().getSubjectName() + " · " + UserSession.getSkuInfo().getDifficultyName());
        }
    }

    /** The number of consult messages not read yet ("" when none). */
    public void updateUnreadCount(int count) {
        if (unreadText != null) {
            // A count of zero or less clears the line instead of showing "0".
            unreadText.setText(count > 0 ? "未读咨询消息：" + count : "");
        }
    }

    /** The user opened the consult: its messages count as read. */
    public void startConsult() {
        updateUnreadCount(0);
    }
}
