/*
 * Carries one mock exam record as plain data: ids that tie it to a paper, an answer sheet, a
 * report and an exam, a set of integer state codes and a score. Nothing here checks or converts a
 * value, so every code keeps whatever number it was given, and its meaning is settled only by the
 * code that reads it.
 */
package com.evdanix.mock.entity;

/**
 * 用户的一条模考记录：c 为所属班级模考的 id，mockExamId 为开放模考里那场模考的 id。
 * examStates 为答卷状态（100 已交卷），status 2/4 答题中、100 已出报告；enableStatus 3 为试卷可用。
 */
public class ClassMockExamRecordBean {
    private String c;
    /**
     * mockExamId, reportId, examStates and enableStatus have getters but no setters, so they get
     * values only through reflection, as when a JSON library builds the object.
     */
    private int mockExamId;
    private String recordId;
    private String paperId;
    private String userPaperId;
    private String reportId;
    private int examId;
    private int examStates;
    private int enableStatus;
    private int status;
    private int reportStatus;
    private int examSource;
    /**
     * A double, so fractional marks keep their decimals, but its default 0.0 cannot be told apart
     * from a real zero mark.
     */
    private double score;

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public int getMockExamId() {
        return mockExamId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public String getReportId() {
        return reportId;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getExamStates() {
        return examStates;
    }

    public int getEnableStatus() {
        return enableStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
