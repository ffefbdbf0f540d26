// Stand-in for the CC replay SDK's com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo: one document page of a replay and
// the time (in seconds) it was turned to.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayPageInfo {
    private final String docId;
    private final int pageIndex;
    private final int time;

    public ReplayPageInfo(String docId, int pageIndex, int time) {
        this.docId = docId;
        this.pageIndex = pageIndex;
        this.time = time;
    }

    public String getDocId() {
        return docId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTime() {
        return time;
    }
}
