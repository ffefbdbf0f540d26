package com.evdanix.qbankbase.api;

/**
 * 题库的常量
 */
public class QbankConst {

    /** 切换科目页（QBankHomeSelectSubjectActivity）"QBANK_SELECT_SUBJECT_AFTER_TASK"的取值 */
    public static class SelectSubject {
        /** 选完科目后回到打开它的页面 */
        public static final int AFTER_TASK = 1;
    }
}
