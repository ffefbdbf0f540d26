/*
 * Reuses the date screen's layout and fills it in code with five switches, 60, 70, 80, 90 and 100,
 * each listener getting its own score.
 */
package com.evdanix.qbankbase.ui.home;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;

/**
 * 目标分数: the scores 60 to 100, one switch each; switching one sets it as the target score of the current
 * subject (QBankHomeTargetScoreSwitchListener).
 */
public class QBankHomeTargetScoreActivity extends QbankBaseActivity {

    static class ScoreHolder {
        QBankHomeTargetScoreActivity activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qbank_home_target);
        LinearLayout list = findViewById(R.id.qbank_home_target_list_ll);
        // One holder serves every row, since a row's only varying value, its score, goes straight
        // to the listener.
        ScoreHolder holder = new ScoreHolder();
        holder.activity = this;
        for (int score = 60; score <= 100; score += 10) {
            Switch row = new Switch(this);
            row.setText(score + "分");
            row.setOnCheckedChangeListener(new QBankHomeTargetScoreSwitchListener(holder, score));
            list.addView(row);
        }
    }
}
