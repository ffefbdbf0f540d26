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

    public long getAiPointId() {
        return aiPointId;
    }

    public void setAiPointId(long aiPointId) {
        this.aiPointId = aiPointId;
    }

    public String getAiPointName() {
        return aiPointName;
    }

    public void setAiPointName(String aiPointName) {
        this.aiPointName = aiPointName;
    }

    public int getChidEntryNum() {
        return chidEntryNum;
    }

    public void setChidEntryNum(int chidEntryNum) {
        this.chidEntryNum = chidEntryNum;
    }

    public int getChidEntryRemberNum() {
        return chidEntryRemberNum;
    }

    public void setChidEntryRemberNum(int chidEntryRemberNum) {
        this.chidEntryRemberNum = chidEntryRemberNum;
    }

    public List<ReciteDetailVo> getReciteDetailList() {
        return reciteDetailList;
    }

    public void setReciteDetailList(List<ReciteDetailVo> reciteDetailList) {
        this.reciteDetailList = reciteDetailList;
    }
}
