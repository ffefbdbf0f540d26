/*
 * A serializable holder of one question id; the default constructor leaves it 0.
 */
package com.evdanix.qbank.bean;

/**
 * Sticky event: the question shown now.
 */
public class CurrentTitleIdVo implements java.io.Serializable {
    /**
     * A long, the same type as TitleEntity.titleId.
     */
    private long titleId;

    public CurrentTitleIdVo() {
    }

    public CurrentTitleIdVo(long titleId) {
        this.titleId = titleId;
    }

    public long getTitleId() {
        return titleId;
    }

    public void setTitleId(long titleId) {
        this.titleId = titleId;
    }
}
