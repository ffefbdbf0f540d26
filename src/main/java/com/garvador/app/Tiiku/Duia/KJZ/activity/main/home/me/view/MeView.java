package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.me.view;

/**
 * "我的"页显示presenter取来的数据
 */
public interface MeView {

    /** 本周一到周日每天是否学习过 */
    void FillWeekLearns(boolean[] learns);

    /** 论坛里未读的回复数 */
    void showReddot(int num);

    /** 做过的题数 */
    void setFinishedNum(int num);
}
