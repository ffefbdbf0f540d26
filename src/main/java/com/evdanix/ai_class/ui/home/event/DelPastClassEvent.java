/*
 * Immutable event that carries only the long student-class id of the deleted past class.
 */
package com.evdanix.ai_class.ui.home.event;

/**
 * 删除了一个过期班级（按学员班级id），班级列表据此移除该项。
 */
public class DelPastClassEvent {
    private final long classStudentId;

    public DelPastClassEvent(long classStudentId) {
        this.classStudentId = classStudentId;
    }

    public long getClassStudentId() {
        return classStudentId;
    }
}
