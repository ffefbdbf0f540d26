/*
 * Immutable event pairing the full class list with a flag for whether any past class exists; the
 * list is passed unfiltered and as given, because each receiving tab does its own filtering.
 */
package com.evdanix.ai_class.ui.home.event;

import com.evdanix.module_frame.ai_class.ClassListBean;

import java.util.List;

/**
 * 班级页把全部班级（及是否有过期班级）发给各页签，页签按自己的类型筛选。
 */
public class ClassListDataNewEvent {
    private final List<ClassListBean> datas;
    private final boolean hasPastCourse;

    public ClassListDataNewEvent(List<ClassListBean> datas, boolean hasPastCourse) {
        this.datas = datas;
        this.hasPastCourse = hasPastCourse;
    }

    public List<ClassListBean> getDatas() {
        return datas;
    }

    public boolean isHasPastCourse() {
        return hasPastCourse;
    }
}
