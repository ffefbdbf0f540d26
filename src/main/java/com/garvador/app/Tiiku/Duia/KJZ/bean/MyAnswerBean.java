/*
 * Pairs an answer post with a group number (0 or 1). Both are set once in the constructor and are
 * only read after that.
 */
package com.garvador.app.Tiiku.Duia.KJZ.bean;

/**
 * 首页论坛列表的一行：答疑帖及它来自第几组（0 置顶，1 其余）。
 */
public class MyAnswerBean {

    private AnswerBean bean;
    private int type;

    public MyAnswerBean(AnswerBean bean, int type) {
        this.bean = bean;
        this.type = type;
    }

    public AnswerBean getBean() {
        return bean;
    }

    public int getType() {
        return type;
    }
}
