/*
 * Builds its rows in code: twelve switches, one per month starting with the current one, each with
 * its own holder and with that month's start time handed to its listener.
 */
package com.evdanix.qbankbase.ui.home;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;

import java.util.Calendar;

/**
 * 设置考期: the months of the coming year, one switch each; switching one sets it as the exam date of the
 * current subject (QBankHomeTargetDateSwitchListener).
 */
public class QBankHomeTargetDateActivity extends QbankBaseActivity {

    static class DateHolder {
        QBankHomeTargetDateActivity activity;
        /** The month (1-12) of the row. */
        int targetDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qbank_home_target);
        LinearLayout list = findViewById(R.id.qbank_home_target_list_ll);
        Calendar month = Calendar.getInstance();
        // Pinning day 1 keeps every add(MONTH, 1) on the first; from a 31st it would clamp (31 Jan
        // to 28 Feb) and then stay on the 28th.
        month.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 12; i++) {
            DateHolder holder = new DateHolder();
            holder.activity = this;
            // Calendar.MONTH counts from 0, hence the +1: opened in November, the rows run 11, 12,
            // then 1 to 10 of the next year.
            holder.targetDate = month.get(Calendar.MONTH) + 1;
            Switch row = new Switch(this);
            row.setText(month.get(Calendar.YEAR) + "年" + holder.targetDate + "月");
            // The time is read now, before the shared Calendar moves on, so each listener keeps
            // its own month.
            row.setOnCheckedChangeListener(new QBankHomeTargetDateSwitchListener(holder, month.getTimeInMillis()));
            list.addView(row);
            month.add(Calendar.MONTH, 1);
        }
    }
}
