/*
 * Wraps one point's entries as ReciteDetailVo objects; the list is null unless filled.
 */
package com.evdanix.qbank.bean.recite;

import java.util.List;

/**
 * The entries of one collected testing point.
 */
public class ReciteCollectASVo {
    private List<ReciteDetailVo> reciteDetailList;

    public List<ReciteDetailVo> getReciteDetailList() {
        return reciteDetailList;
    }
}
