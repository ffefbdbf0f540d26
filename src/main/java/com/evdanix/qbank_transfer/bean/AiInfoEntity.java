/*
 * A serializable bean with a getter and setter per field, so it can go into an Intent extra or a
 * Bundle; until set, pointId and state are 0 and pointName is null.
 */
package com.evdanix.qbank_transfer.bean;

/**
 * The AI state of a testing point (points/ai/info).
 */
public class AiInfoEntity implements java.io.Serializable {
    private long pointId;
    private String pointName;
    private int state;

    public long getPointId() {
        return pointId;
    }

    public void setPointId(long pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
