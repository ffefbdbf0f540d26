/*
 * Ticket-exchange result with the activity id and the points spent; only activityId can be set,
 * and useIntegralNum is read-only.
 */
package com.evdanix.integral.entity;

/**
 * 入场券兑换结果。
 */
public class ConversionEntity {
    private long activityId;
    private int useIntegralNum;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public int getUseIntegralNum() {
        return useIntegralNum;
    }
}
