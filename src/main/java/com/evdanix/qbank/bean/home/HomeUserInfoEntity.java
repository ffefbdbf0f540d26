package com.evdanix.qbank.bean.home;

/**
 * The user's question-bank figures (subject/userinfo); startTime and endTime give the closed period when the server answers 550.
 */
public class HomeUserInfoEntity {
    private int doTitleCount;
    private int correctRate;
    private int doDays;
    private String startTime;
    private String endTime;

    public int getDoTitleCount() {
        return doTitleCount;
    }

    public void setDoTitleCount(int doTitleCount) {
        this.doTitleCount = doTitleCount;
    }

    public int getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(int correctRate) {
        this.correctRate = correctRate;
    }

    public int getDoDays() {
        return doDays;
    }

    public void setDoDays(int doDays) {
        this.doDays = doDays;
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
