/*
 * Wraps the collected points' list, which stays null when nothing fills it, as the field has no
 * initializer.
 */
package com.evdanix.qbank.bean.recite;

import java.util.List;

/**
 * The collected or remembered testing points.
 */
public class AiCollectListVo {
    private List<ReciteCollectListItemVo> reciteCollectList;

    public List<ReciteCollectListItemVo> getReciteCollectList() {
        return reciteCollectList;
    }
}
