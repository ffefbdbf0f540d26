/*
 * Queries the user database for answers in the latest attempt whose is_right is 0. It loads their
 * titles by id in one call, then prints each wrong title with its stem, the user's answer and the
 * key.
 */
package com.example.duia.olqbank.ui.fragment;

import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.duia.olqbank.bean.Title;
import com.example.duia.olqbank.bean.UserPaperAnswer;
import com.example.duia.olqbank.db.Title_Dao;
import com.example.duia.olqbank.db.USer_DB;
import com.example.duia.olqbank.bean.Userpaper;
import com.example.duia.olqbank.ui.ErrorWrongPage;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/** The report's first page: the titles answered wrongly in the latest attempt, with the user's answer and the key. */
public class WrongReportFragment extends ErrorWrongPage {
    @Override
    protected void fill(LinearLayout column) {
        Userpaper userPaper = latestAttempt();
        List<UserPaperAnswer> wrong = null;
        if (userPaper != null) {
            try {
                wrong = USer_DB.getDB(getActivity()).findAll(Selector.from(UserPaperAnswer.class)
                        .where("user_paper_id", "=", userPaper.getId()).and("is_right", "=", 0));
            } catch (DbException e) {
                // A database error leaves the list null, so the page shows the no-wrong-titles
                // message.
                e.printStackTrace();
            }
        }
        if (wrong == null || wrong.isEmpty()) {
            TextView none = new TextView(getActivity());
            none.setText("没有错题");
            column.addView(none);
            return;
        }
        List<Integer> ids = new ArrayList<Integer>();
        for (UserPaperAnswer answer : wrong) {
            ids.add(answer.getTitle_id());
        }
        List<Title> titles = new Title_Dao(getActivity()).getTitleListByTitleId(ids);
        // Lines follow the order of the answers. An answer whose title id is missing from the
        // loaded titles produces no line.
        for (UserPaperAnswer answer : wrong) {
            for (Title title : titles == null ? new ArrayList<Title>() : titles) {
                if (title.getId() == answer.getTitle_id()) {
                    TextView text = new TextView(getActivity());
                    text.setPadding(0, 16, 0, 16);
                    // The stem and both answers are joined into one HTML string, so markup in the
                    // stem is rendered.
                    text.setText(Html.fromHtml(title.getDes() + "<br/>你的答案：" + answer.getAnswer() + "　正确答案：" + title.getAnswer()));
                    column.addView(text);
                }
            }
        }
    }
}
