/*
 * Read-only holder for one forum post: author name and avatar, date text, title, image list, and
 * view, reply and like counts. There are no setters or constructor, so every field stays 0 or null
 * unless filled from outside.
 */
package com.garvador.app.Tiiku.Duia.KJZ.bean;

import java.util.List;

/**
 * 论坛的考试干货帖：发帖人、时间、标题、配图，及浏览、回复、点赞数。
 */
public class EliteBean {

    private long id;
    private String userName;
    private String userImage;
    private String date;
    private String title;
    /**
     * The getter returns this same list object, and it is null when the post had no images filled
     * in.
     */
    private List<String> images;
    private int viewNum;
    private int replyNum;
    private int upNum;

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getImages() {
        return images;
    }

    public int getViewNum() {
        return viewNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public int getUpNum() {
        return upNum;
    }
}
