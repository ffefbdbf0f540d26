/*
 * Immutable event describing one tab item click: the list position, the clicked class bean and the
 * click kind, all fixed at construction with no setters.
 */
package com.evdanix.ai_class.ui.home.event;

import com.evdanix.module_frame.ai_class.ClassListBean;

/**
 * 班级列表一个页签里点了一项（位置、班级、点击类型），交给班级页处理。
 */
public class ClassListClickEvent {
    private final int position;
    private final ClassListBean entity;
    /**
     * Click kind as a plain int; its values are agreed between whoever posts this event and
     * whoever handles it.
     */
    private final int type;

    public ClassListClickEvent(int position, ClassListBean entity, int type) {
        this.position = position;
        this.entity = entity;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public ClassListBean getEntity() {
        return entity;
    }

    public int getType() {
        return type;
    }
}
