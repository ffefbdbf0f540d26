/*
 * Read-only Gson target for the statistics call. Any field the answer omits stays 0, which for the
 * dates is the same as unknown.
 */
package com.evdanix.qbankbase.bean;

/**
 * The user's figures for one subject: questions done, correct rate (percent), target score and the exam
 * dates (ms; the accurate date, the user's rough date, the official expected date; 0 when unknown).
 */
public class UserSubjectStatistics {
    private int userTotalNum;
    private int userCorrectRate;
    /**
     * A double, unlike the int counts, so a target such as 60.5 keeps its fraction.
     */
    private double targetScore;
    private long accurateExamDate;
    private long userExamDate;
    private long comExamDate;

    public int getUserTotalNum() {
        return userTotalNum;
    }

    public int getUserCorrectRate() {
        return userCorrectRate;
    }

    public double getTargetScore() {
        return targetScore;
    }

    public long getAccurateExamDate() {
        return accurateExamDate;
    }

    public long getUserExamDate() {
        return userExamDate;
    }

    public long getComExamDate() {
        return comExamDate;
    }
}
