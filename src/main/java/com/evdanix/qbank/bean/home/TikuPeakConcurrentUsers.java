/*
 * Holds a peak-hours limit as an int and the window's start and end as strings; nothing here
 * parses the times or checks the limit, so a caller must do both.
 */
package com.evdanix.qbank.bean.home;

/**
 * The peak-hours limit of the question bank.
 */
public class TikuPeakConcurrentUsers {
    private int limit;
    private String startTime;
    private String endTime;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
