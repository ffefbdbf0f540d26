/*
 * Holds one entry with the point it belongs to and its flags. The collect and remember flags have
 * setters, so they can be flipped in place, and every list holding the same object sees the
 * change.
 */
package com.evdanix.qbank.bean.recite;

/**
 * One entry to recite: entryInfo with its blanks, filInfo the answers of its blanks; whetherCollect and whetherRember are 0/1 flags.
 */
public class ReciteDetailVo {
    private long entryId;
    private long examPointId;
    private String entryInfo;
    /**
     * A list of strings; nothing here checks its size against the blanks in entryInfo.
     */
    private java.util.List<String> filInfo;
    private int whetherCollect;
    private int whetherRember;
    /**
     * A boolean that starts false and changes only through setBtnState.
     */
    private boolean isBtnState;

    public long getEntryId() {
        return entryId;
    }

    public long getExamPointId() {
        return examPointId;
    }

    public String getEntryInfo() {
        return entryInfo;
    }

    public java.util.List<String> getFilInfo() {
        return filInfo;
    }

    public int getWhetherCollect() {
        return whetherCollect;
    }

    public void setWhetherCollect(int whetherCollect) {
        this.whetherCollect = whetherCollect;
    }

    public int getWhetherRember() {
        return whetherRember;
    }

    public void setWhetherRember(int whetherRember) {
        this.whetherRember = whetherRember;
    }

    public boolean isBtnState() {
        return isBtnState;
    }

    public void setBtnState(boolean isBtnState) {
        this.isBtnState = isBtnState;
    }
}
