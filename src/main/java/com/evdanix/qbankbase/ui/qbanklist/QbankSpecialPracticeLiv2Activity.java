/*
 * Only supplies the two Intent extra keys, paper number and paper name, through static methods.
 */
package com.evdanix.qbankbase.ui.qbanklist;

/**
 * 题库专项练习的二级页（qbank://…/qbankspeciallev2、qbankchaptertestlev2 打开的页面）：这页不在本程序里，
 * 这里只有打开它的人带上的参数名（试卷号、试卷名）。
 */
public class QbankSpecialPracticeLiv2Activity {

    public static String paperNumberKey() {
        return "paperNumber";
    }

    public static String paperNameKey() {
        return "paperName";
    }
}
