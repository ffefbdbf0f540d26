/*
 * A plain mutable holder of an option's text and url, and the base of the guide's option beans;
 * either value stays null until it is set.
 */
package com.evdanix.guide.bean;

/**
 * 引导弹窗的一个选项。
 */
public class OptionBean implements ItemTextInterface {
    private String text;
    private String url;

    public OptionBean() {
    }

    public OptionBean(String text, String url) {
        this.text = text;
        this.url = url;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
