/*
 * Shows the score summary of the attempt returned by latestAttempt in a single text view, or a
 * no-score message when there is no attempt.
 */
package com.example.duia.olqbank.ui.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.duia.olqbank.bean.Userpaper;
import com.example.duia.olqbank.ui.ErrorWrongPage;

/** The report's score page: score, right titles and rate of the latest attempt. */
public class ScoreReportFragment extends ErrorWrongPage {
    @Override
    protected void fill(LinearLayout column) {
        Userpaper userPaper = latestAttempt();
        TextView text = new TextView(getActivity());
        if (userPaper == null) {
            text.setText("暂无成绩");
        } else {
            // Score, total and rate are cast to int, which truncates: a rate of 66.7 shows as 66%.
            text.setText("得分：" + (int) userPaper.getGetScore() + "/" + (int) userPaper.getAllScore()
                    + "\n答对：" + userPaper.getRight_titles_number() + "/" + userPaper.getAllTitlesNumber() + "题"
                    + "\n正确率：" + (int) userPaper.getScore_rate() + "%");
        }
        column.addView(text);
    }
}
