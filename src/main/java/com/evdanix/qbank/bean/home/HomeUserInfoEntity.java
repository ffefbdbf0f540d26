/*
 * Holds the figures QbankHomeFragment.showUserInfo formats into one line, in the order
 * doTitleCount, correctRate, doDays, all whole numbers. The error, collection and record totals
 * have only getters, while the period strings also have setters.
 */
package com.evdanix.qbank.bean.home;

/**
 * The user's question-bank figures (subject/userinfo); startTime and endTime give the closed period when the server answers 550.
 */
public class HomeUserInfoEntity {
    private int doTitleCount;
    private int correctRate;
    private int doDays;
    /**
     * startTime and endTime are plain strings; nothing here parses or compares them.
     */
    private String startTime;
    private String endTime;
    private int errorTotalNum;
    private int collectTotalNum;
    private int recordCount;

    public int getDoTitleCount() {
        return doTitleCount;
    }

    public int getCorrectRate() {
        return correctRate;
    }

    public int getDoDays() {
        return doDays;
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

    public int getErrorTotalNum() {
        return errorTotalNum;
    }

    public int getCollectTotalNum() {
        return collectTotalNum;
    }

    public int getRecordCount() {
        return recordCount;
    }
}
