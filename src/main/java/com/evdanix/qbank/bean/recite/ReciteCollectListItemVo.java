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

    public void setThreePointId(long threePointId) {
        this.threePointId = threePointId;
    }

    public String getThreePointName() {
        return threePointName;
    }

    public void setThreePointName(String threePointName) {
        this.threePointName = threePointName;
    }
}
