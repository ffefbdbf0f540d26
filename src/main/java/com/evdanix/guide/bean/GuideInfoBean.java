/*
 * Groups a nested option type that is an OptionBean with no fields of its own.
 */
package com.evdanix.guide.bean;

/**
 * 引导信息；GuidePopOptionBean 是引导弹窗里的一个选项。
 */
public class GuideInfoBean {
    public static class GuidePopOptionBean extends OptionBean {
        public GuidePopOptionBean() {
        }

        public GuidePopOptionBean(String text, String url) {
            super(text, url);
        }
    }
}
