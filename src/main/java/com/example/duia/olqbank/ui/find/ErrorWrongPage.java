/*
 * fill reads first-level exam points from ExampointDao, along with a parallel list of their
 * second-level points. Each first-level name becomes a heading and each second-level point an
 * indented row. A row shows that point's number of wrong titles and opens OlqbankAnswerActivity
 * with their ids.
 */
package com.example.duia.olqbank.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.example.duia.olqbank.bean.Exampoint;
import com.example.duia.olqbank.db.ExampointDao;
import com.example.duia.olqbank.db.UserTitleWrong_Dao;
import com.example.duia.olqbank.ui.OlqbankAnswerActivity;

import java.util.ArrayList;
import java.util.List;

/** Wrong titles by exam point: each second-level point opens its wrong titles for review ("testing_xiaomiewrong"). */
public class ErrorWrongPage extends ErrorPage {
    public ErrorWrongPage(Activity activity) {
        super(activity);
    }

    @Override
    protected void fill(LinearLayout column) {
        ExampointDao exampoints = new ExampointDao(activity);
        List<Exampoint> firsts = exampoints.getFirstExampointByWrong();
        List<ArrayList<Exampoint>> seconds = exampoints.getSecondExampointByWrong();
        // Shows the placeholder when either list is null or there are no first-level points.
        if (firsts == null || seconds == null || firsts.isEmpty()) {
            addText(column, "暂无错题");
            return;
        }
        UserTitleWrong_Dao wrong = new UserTitleWrong_Dao(activity);
        // seconds.get(i) holds the points under firsts.get(i); bounding the loop by both sizes
        // keeps a shorter list from throwing.
        for (int i = 0; i < firsts.size() && i < seconds.size(); i++) {
            addText(column, firsts.get(i).getName());
            for (Exampoint second : seconds.get(i)) {
                ArrayList<Integer> ids = wrong.getTitleIdBySecondExampointId(second.getId());
                // The four leading spaces indent second-level rows under their heading, for
                // example "    Point（3）" for three wrong titles.
                addRow(column, "    " + second.getName() + "（" + ids.size() + "）", new Intent(activity, OlqbankAnswerActivity.class)
                        .putExtra("title_type", "testing_xiaomiewrong")
                        .putExtra("second_exampoint_id", second.getId())
                        .putExtra("second_exampoint_name", second.getName())
                        .putIntegerArrayListExtra("array", ids));
            }
        }
    }
}
