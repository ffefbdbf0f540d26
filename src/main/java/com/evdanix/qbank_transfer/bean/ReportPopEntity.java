/*
 * Holds a report pop-up summary: total count, right count, a correct percentage and a list of
 * ReportEntity.PointInfo items. Being Serializable lets it travel in a Bundle or Intent extra,
 * though a whole instance serializes only if every PointInfo in the list does too.
 */
package com.evdanix.qbank_transfer.bean;

import java.util.ArrayList;

/**
 * The pop-up summary of a report (reports/reports_pop).
 */
public class ReportPopEntity implements java.io.Serializable {
    private int count;
    private int rightCount;
    private double correct;
    /**
     * Null until it is set or filled by parsing, so callers must check it before iterating.
     */
    private ArrayList<com.evdanix.qbank.bean.report.ReportEntity.PointInfo> pointInfos;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    /** 正确率（百分数） */
    public double getCorrect() {
        return correct;
    }

    public ArrayList<com.evdanix.qbank.bean.report.ReportEntity.PointInfo> getPointInfos() {
        return pointInfos;
    }

    public void setPointInfos(ArrayList<com.evdanix.qbank.bean.report.ReportEntity.PointInfo> pointInfos) {
        this.pointInfos = pointInfos;
    }
}
