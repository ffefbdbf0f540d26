/*
 * Read-only holder for a class's service period and options. Every field has only a getter, so
 * callers just read the values. Times are millisecond longs, and the flags are ints compared
 * against fixed codes.
 */
package com.evdanix.ai_class.entity;

/**
 * 班级的服务期：开课、直播结课（0 为未结课）、重修服务期结束与可延期到的时间（毫秒），是否可延期（allowGua 1），
 * 课程缓存的有效天数；专题课另有班级名与班号、课程类型（8 为分享解锁课）、是否已分享（userShare 0 为未分享）、
 * 首页弹窗的学习群二维码。
 */
public class ClassShortInfo {
    private long classStartTime;
    /**
     * 0 means live lessons have not ended, so test for 0 before formatting it as a time.
     */
    private long classEnd;
    private long classStopTime;
    private long deadLine;
    /**
     * An int flag, not a boolean: only 1 means the period can be extended.
     */
    private int allowGua;
    private int downloadInterval;
    private String classTypeTitle;
    private String classNo;
    private int classCourseType;
    private int userShare;
    private String studyQrImgs;

    public long getClassStartTime() {
        return classStartTime;
    }

    public long getClassEnd() {
        return classEnd;
    }

    public long getClassStopTime() {
        return classStopTime;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public int getAllowGua() {
        return allowGua;
    }

    public int getDownloadInterval() {
        return downloadInterval;
    }

    public String getClassTypeTitle() {
        return classTypeTitle;
    }

    public String getClassNo() {
        return classNo;
    }

    public int getClassCourseType() {
        return classCourseType;
    }

    public int getUserShare() {
        return userShare;
    }

    public String getStudyQrImgs() {
        return studyQrImgs;
    }
}
