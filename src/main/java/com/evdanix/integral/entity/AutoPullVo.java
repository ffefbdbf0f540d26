/*
 * Mutable pair of strings, name and text, for one feed entry; both stay null until set.
 */
package com.evdanix.integral.entity;

/**
 * 滚动播报的一条参与者记录。
 */
public class AutoPullVo {
    private String name;
    private String text;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
