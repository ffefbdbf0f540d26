/*
 * Holds a point's long id and name, both read-only here since neither has a setter.
 */
package com.evdanix.qbank.bean.recite;

/**
 * A collected testing point.
 */
public class ReciteCollectListItemVo {
    private long threePointId;
    private String threePointName;

    public long getThreePointId() {
        return threePointId;
    }

    public String getThreePointName() {
        return threePointName;
    }
}
