/*
 * When created, reads two extras from its launch Intent into fields: whether the pick may become
 * the default (false if absent) and the follow-up task code (0 if absent).
 */
package com.evdanix.qbankbase.ui.home;

import android.app.Activity;
import android.os.Bundle;

/**
 * 老题库首页的切换科目页（KJZ 题库首页、QBankHomeFragment 打开）：这页不在本程序里，
 * 这里只收下打开它的人带上的参数（能否设为默认科目、选完后的去向）。
 */
public class QBankHomeSelectSubjectActivity extends Activity {

    /** 能否把选的科目设为默认科目 */
    boolean setDefaultEnable;
    /** 选完后的去向（QbankConst.SelectSubject） */
    int afterTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultEnable = getIntent().getBooleanExtra("QBANK_SELECT_SUBJECT_SET_DEFAULT_ENABLE", false);
        afterTask = getIntent().getIntExtra("QBANK_SELECT_SUBJECT_AFTER_TASK", 0);
    }
}
