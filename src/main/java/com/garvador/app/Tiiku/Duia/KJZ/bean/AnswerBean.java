/*
 * Read-only forum post filled by Gson from the answer-topic response; LunTanAdapter displays its
 * title, userName and replyNum through the getters.
 */
package com.garvador.app.Tiiku.Duia.KJZ.bean;

/**
 * 论坛的一个答疑帖：标题、发帖人，及回复、点赞、浏览数。
 */
public class AnswerBean {

    private int id;
    private String title;
    private String userName;
    private int replyNum;
    private int upNum;
    private int viewNum;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public int getUpNum() {
        return upNum;
    }

    public int getViewNum() {
        return viewNum;
    }
}
