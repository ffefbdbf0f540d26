/*
 * Immutable event that wraps the banner poster list; the list is stored and returned exactly as
 * given, so a null passes straight through.
 */
package com.evdanix.ai_class.ui.home.event;

import com.evdanix.posters.model.PosterBean;

import java.util.List;

/**
 * 班级列表顶部的海报，null 表示没有海报。
 */
public class ClassListBannerDataEvent {

    private final List<PosterBean> datas;

    public ClassListBannerDataEvent(List<PosterBean> datas) {
        this.datas = datas;
    }

    public List<PosterBean> getDatas() {
        return datas;
    }
}
