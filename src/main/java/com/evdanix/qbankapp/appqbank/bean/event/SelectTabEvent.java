/*
 * Handled by AQbankMainActivity.onSelectTab; an unknown tag changes nothing.
 */
package com.evdanix.qbankapp.appqbank.bean.event;

/**
 * 切换主页底部标签，tag 为标签名(如 tag_tab_course)。
 */
public class SelectTabEvent {

    private final String tag;

    public SelectTabEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
