/*
 * A serializable pair of ids for a generated practice paper: the numeric paper id and the string
 * id of the user's copy.
 */
package com.evdanix.qbank.bean;

/**
 * The paper made for a brush practice (papers/brush).
 */
public class PapersBrushEntity implements java.io.Serializable {
    private long paperId;
    /**
     * A string, unlike the long paperId.
     */
    private String userPaperId;

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }
}
