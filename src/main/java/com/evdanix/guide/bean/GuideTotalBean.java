/*
 * Holds the option list; OptionsBean adds nothing to OptionBean but its own type name.
 */
package com.evdanix.guide.bean;

import java.util.List;

/**
 * 引导的全部选项（旧版弹窗使用）。
 */
public class GuideTotalBean {
    /**
     * Null until setOptions is called or parsing fills it.
     */
    private List<OptionsBean> options;

    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public static class OptionsBean extends OptionBean {
        public OptionsBean() {
        }

        public OptionsBean(String text, String url) {
            super(text, url);
        }
    }
}
