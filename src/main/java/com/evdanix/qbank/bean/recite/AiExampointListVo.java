package com.evdanix.qbank.bean.recite;

import java.util.List;

/**
 * The recitation home: counts of collected and remembered entries, and the testing points.
 */
public class AiExampointListVo {
    private int reciteCollectNum;
    private int reciteRemberNum;
    private List<ReciteEntryListVo> reciteEntryList;

    public int getReciteCollectNum() {
        return reciteCollectNum;
    }

    public void setReciteCollectNum(int reciteCollectNum) {
        this.reciteCollectNum = reciteCollectNum;
    }

    public int getReciteRemberNum() {
        return reciteRemberNum;
    }

    public void setReciteRemberNum(int reciteRemberNum) {
        this.reciteRemberNum = reciteRemberNum;
    }

    public List<ReciteEntryListVo> getReciteEntryList() {
        return reciteEntryList;
    }

    public void setReciteEntryList(List<ReciteEntryListVo> reciteEntryList) {
        this.reciteEntryList = reciteEntryList;
    }
}
