/*
 * Holds a tree of testing points in which each node has a long id, a name, progress counts, a star
 * count and sub-points of the same class. The expand and export-to-PDF flags live in the same
 * object and, not being transient, are serialized with it.
 */
package com.evdanix.qbank.bean.points;

import java.util.ArrayList;

/**
 * A testing point (papers/points, titles/statistic) with its sub-points; the two states are the list's own.
 */
public class TestingPointsEntity implements java.io.Serializable {
    private long id;
    private String name;
    /**
     * doTitleCount of titleCount done, e.g. 12 of 40; the two are kept as sent and not checked
     * against each other.
     */
    private int doTitleCount;
    private int titleCount;
    private int lastDoStatus;
    private String lastDoUserPaperId;
    private int starNum;
    private boolean expandState;
    private boolean exportPdfState;
    private ArrayList<TestingPointsEntity> childPoints;
    /**
     * Sent separately from childPoints, so it can differ from childPoints.size(); childPoints
     * stays null unless filled.
     */
    private int childCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDoTitleCount() {
        return doTitleCount;
    }

    public int getTitleCount() {
        return titleCount;
    }

    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }

    public int getLastDoStatus() {
        return lastDoStatus;
    }

    public String getLastDoUserPaperId() {
        return lastDoUserPaperId;
    }

    public int getStarNum() {
        return starNum;
    }

    public int getChildCount() {
        return childCount;
    }

    // The Kotlin lists read and write the two flags as expandState and exportPdfState.
    public boolean getExpandState() {
        return expandState;
    }

    public boolean getExportPdfState() {
        return exportPdfState;
    }

    public void setExpandState(boolean expandState) {
        this.expandState = expandState;
    }

    /**
     * Reads the same field as getExportPdfState, so both names always return the same value.
     */
    public boolean isExportPdfState() {
        return exportPdfState;
    }

    public void setExportPdfState(boolean exportPdfState) {
        this.exportPdfState = exportPdfState;
    }

    public ArrayList<TestingPointsEntity> getChildPoints() {
        return childPoints;
    }
}
