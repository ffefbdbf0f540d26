package com.evdanix.ai_class.entity;

/**
 * 班级的服务期：开课、直播结课（0 为未结课）、重修服务期结束与可延期到的时间（毫秒），是否可延期（allowGua 1），
 * 课程缓存的有效天数。
 */
public class ClassShortInfo {
    private long classStartTime;
    private long classEnd;
    private long classStopTime;
    private long deadLine;
    private int allowGua;
    private int downloadInterval;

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
}
