/*
 * A serializable record of a paper the user did: the id of the user's copy, the paper and type
 * names, a source code, a do status, a time and two counts.
 */
package com.evdanix.qbank.bean;

/**
 * A paper the user did (records/didList).
 */
public class QuestionRecordEntity implements java.io.Serializable {
    private String userPaperId;
    private String paperName;
    private String paperTypeName;
    /**
     * Only paperSource has a setter; the type name, do status, time and counts have only getters
     * and stay at their defaults unless filled from the reply.
     */
    private int paperSource;
    private int doStatus;
    /**
     * Kept as the raw string, unparsed.
     */
    private String doTime;
    private int totalNums;
    private int errorNums;

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPaperTypeName() {
        return paperTypeName;
    }

    public int getPaperSource() {
        return paperSource;
    }

    public void setPaperSource(int paperSource) {
        this.paperSource = paperSource;
    }

    public int getDoStatus() {
        return doStatus;
    }

    public String getDoTime() {
        return doTime;
    }

    public int getTotalNums() {
        return totalNums;
    }

    public int getErrorNums() {
        return errorNums;
    }
}
