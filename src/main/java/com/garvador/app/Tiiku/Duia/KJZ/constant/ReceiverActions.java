package com.garvador.app.Tiiku.Duia.KJZ.constant;

/**
 * 随身学自己的广播：动作为 包名 + "." + 后缀。
 */
public class ReceiverActions {

    /** 考试倒计时提醒（附带 "exame"：距考试的天数 30/60/100） */
    public static final String actionSuffix = "exame";
}
