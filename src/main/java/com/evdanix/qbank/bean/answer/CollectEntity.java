package com.evdanix.qbank.bean.answer;

/**
 * What titles/collect sends: type 1 collects the question, 0 removes it.
 */
public class CollectEntity implements java.io.Serializable {
    private long titleId;
    private long paperId;
    private int paperSource;
    private int type;

    public long getTitleId() {
        return titleId;
    }

    public void setTitleId(long titleId) {
        this.titleId = titleId;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public int getPaperSource() {
        return paperSource;
    }

    public void setPaperSource(int paperSource) {
        this.paperSource = paperSource;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
