/*
 * Builds the practice-based forecast from answers in exam-point and chapter practice. Once there
 * are 50 of them, it adds three weighted forecast parts from the DAO, shows the total and stores
 * it under the current subject's key.
 */
package com.example.duia.olqbank.ui.find;

import android.app.Activity;
import android.widget.LinearLayout;

import com.example.duia.olqbank.bean.UserPaperAnswer;
import com.example.duia.olqbank.db.UserPaperAnswer_Dao;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.utils.PrefUtils;

import java.util.List;

/**
 * The forecast from practice: after 50 answered titles of exam-point and chapter practice, the
 * right rates of single choices, multiple choices and judgments weighted 0.4, 0.4 and 0.2. The
 * shown forecast is kept as "Score_YuCe_Left<subject>", which clears the home screen's reminder.
 */
public class ScoreTestPage extends ErrorPage {
    public ScoreTestPage(Activity activity) {
        super(activity);
    }

    @Override
    protected void fill(LinearLayout column) {
        UserPaperAnswer_Dao dao = new UserPaperAnswer_Dao(activity);
        List<UserPaperAnswer> answers = dao.getAnswerByExpAndChp();
        // Below 50 answers only the progress line appears and no forecast is stored.
        if (answers.size() < 50) {
            addText(column, "已练习 " + answers.size() + " 题，练满 50 题后预测分数");
            return;
        }
        // Each part is truncated before the parts are added. For example, 30.9, 28.6 and 15.5 give
        // 30 + 28 + 15 = 73, not the 75 their exact sum would give.
        int forecast = (int) dao.getForecastScore(1, 0.4) + (int) dao.getForecastScore(2, 0.4) + (int) dao.getForecastScore(3, 0.2);
        addText(column, "预测分数：" + forecast);
        PrefUtils.putString(activity, "Score_YuCe_Left" + UserSession.getVersionInfo().getSubjectCode(), String.valueOf(forecast));
    }
}
