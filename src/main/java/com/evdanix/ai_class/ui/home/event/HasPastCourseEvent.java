/*
 * Immutable event holding one boolean, fixed at construction and read back through getHasPast.
 */
package com.evdanix.ai_class.ui.home.event;

/**
 * 是否有过期班级，各页签据此显示“查看过期班级”入口。
 */
public class HasPastCourseEvent {
    private final boolean hasPast;

    public HasPastCourseEvent(boolean hasPast) {
        this.hasPast = hasPast;
    }

    public boolean getHasPast() {
        return hasPast;
    }
}
