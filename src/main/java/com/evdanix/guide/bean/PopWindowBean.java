/*
 * A mutable holder for one guide popup's illustration, two titles and option list. It is generic
 * in the option type, so the same holder carries any option bean. Every field is null until set.
 */
package com.evdanix.guide.bean;

import java.util.List;

/**
 * 引导弹窗的内容：插图、中英文标题与选项。
 */
public class PopWindowBean<T> {
    private String icon;
    private String titleCn;
    private String titleEn;
    private List<T> datas;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitleCn() {
        return titleCn;
    }

    public void setTitleCn(String titleCn) {
        this.titleCn = titleCn;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }
}
