/*
 * Each constant carries the integer code that getType returns: LIVING 1, BANNER 2, PAY_DETAIL 3.
 */
package model;

/**
 * 课程中心发给宿主的 COURSE_ACTION 的事件：直播、横幅、课程详情（购买）。
 */
public enum CourseEventType {
    LIVING(1),
    BANNER(2),
    PAY_DETAIL(3);

    private final int type;

    CourseEventType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
