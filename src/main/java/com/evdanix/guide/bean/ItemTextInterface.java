/*
 * Lets one adapter show options of any bean type through these two getters.
 */
package com.evdanix.guide.bean;

/**
 * 引导弹窗中一个选项：图片地址与文字。
 */
public interface ItemTextInterface {
    String getUrl();

    String getText();
}
