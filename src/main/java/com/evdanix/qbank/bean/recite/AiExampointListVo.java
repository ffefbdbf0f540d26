/*
 * Holds the two counts and the points with their entries as sent; the counts are not computed from
 * reciteEntryList, so they can differ from what the list holds.
 */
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

    public int getReciteRemberNum() {
        return reciteRemberNum;
    }

    public List<ReciteEntryListVo> getReciteEntryList() {
        return reciteEntryList;
    }
}
