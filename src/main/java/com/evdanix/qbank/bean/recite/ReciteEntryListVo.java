/*
 * Holds a point's name, its counts and its entries; the counts are read as sent, e.g. 3 remembered
 * of 10, and are not recomputed when an entry's whetherRember changes.
 */
package com.evdanix.qbank.bean.recite;

import java.util.List;

/**
 * A testing point with the entries to recite under it.
 */
public class ReciteEntryListVo {
    private long aiPointId;
    private String aiPointName;
    private int chidEntryNum;
    private int chidEntryRemberNum;
    private List<ReciteDetailVo> reciteDetailList;

    public String getAiPointName() {
        return aiPointName;
    }

    public int getChidEntryNum() {
        return chidEntryNum;
    }

    public int getChidEntryRemberNum() {
        return chidEntryRemberNum;
    }

    public List<ReciteDetailVo> getReciteDetailList() {
        return reciteDetailList;
    }
}
