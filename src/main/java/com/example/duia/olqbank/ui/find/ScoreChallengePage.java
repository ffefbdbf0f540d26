/*
 * Builds the paper-based forecast page. It reads recent paper scores from Userpaper_Dao, averages
 * them and stores the average under a per-subject preference key. When the difficulty and average
 * qualify and the challenge flag is still set, it adds a tappable challenge entry that opens the
 * host's difficulty dialog.
 */
package com.example.duia.olqbank.ui.find;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.example.duia.olqbank.db.Userpaper_Dao;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.utils.PrefUtils;

import java.util.List;

/**
 * The forecast from papers: the average score of the last five handed-in papers (at least three),
 * kept as "Score_YuCe_Right<subject>". An average of 60 or more at the basic difficulty offers the
 * challenge to 达标级 (type 1), 80 or more at 达标级 the challenge to 登峰级 (type 2), once each.
 */
public class ScoreChallengePage extends ErrorPage {
    public ScoreChallengePage(Activity activity) {
        super(activity);
    }

    public void reload() {
        refresh();
    }

    @Override
    protected void fill(LinearLayout column) {
        List<Integer> scores = new Userpaper_Dao(activity).getUserPaperBy5();
        // With fewer than three scores only a progress line is shown, and nothing is stored, so
        // any earlier average stays in preferences.
        if (scores.size() < 3) {
            addText(column, "已完成 " + scores.size() + " 套试卷，完成 3 套后预测分数");
            return;
        }
        int sum = 0;
        for (int score : scores) {
            sum += score;
        }
        // Integer division truncates. For example, scores 70, 75 and 81 sum to 226, and 226 / 3
        // gives 75.
        final int average = sum / scores.size();
        addText(column, "近期平均分：" + average);
        int subject = UserSession.getVersionInfo().getSubjectCode();
        PrefUtils.putString(activity, "Score_YuCe_Right" + subject, String.valueOf(average));
        final int difficulty = UserSession.getVersionInfo().getDifficultyCode();
        // Difficulty 0 or 1 with an average of at least 60 gives type 1. Difficulty 2 with at
        // least 80 gives type 2. Anything else gives 0: for example, difficulty 2 with 79 gives 0,
        // and difficulties above 2 never qualify.
        int type = difficulty <= 1 && average >= 60 ? 1 : difficulty == 2 && average >= 80 ? 2 : 0;
        // Each challenge is offered once per difficulty: the dialog clears its flag.
        if (type == 1 && !PrefUtils.getBoolean(activity, "tiaozhan_zhongji" + difficulty, true)
                || type == 2 && !PrefUtils.getBoolean(activity, "tiaozhan_gaoji" + difficulty, true)) {
            // A flag that was never stored defaults to true, so a challenge counts as available
            // until false is written under its key.
            type = 0;
        }
        final int challenge = type;
        if (challenge != 0) {
            // The click casts the page's activity to OlqbankScroeYuCeActivity, so this page must
            // be hosted by that activity or the tap throws ClassCastException.
            addText(column, challenge == 1 ? "挑战达标级" : "挑战登峰级").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OlqbankScroeYuCeActivity) activity).showDifficultyDialog(challenge, difficulty);
                }
            });
        }
    }
}
