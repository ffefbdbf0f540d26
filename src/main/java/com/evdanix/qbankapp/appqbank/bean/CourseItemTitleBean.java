/*
 * An immutable title row for the course list. All three values are fixed in the constructor, so
 * changing a heading or its more text needs a new instance.
 */
package com.evdanix.qbankapp.appqbank.bean;

/**
 * 选课页列表里的一个标题行：type 为它领起的一组（10101 今日直播公开课、10102 系统班，10104 列表顶部），
 * moreText 为右侧可点的文字（空时不显示），title 为标题。
 */
public class CourseItemTitleBean {
    private final int type;
    private final String moreText;
    private final String title;

    public CourseItemTitleBean(int type, String moreText, String title) {
        this.type = type;
        this.moreText = moreText;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getMoreText() {
        return moreText;
    }

    public String getTitle() {
        return title;
    }
}
