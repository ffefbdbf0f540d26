/*
 * Holds three counts fixed at construction, with no setters. The arguments are three ints in the
 * order error, collect, record, so swapping two still compiles;
 * QbankTransferHelper.getHomeUserInfo fills them from HomeUserInfoEntity in that order.
 */
package com.evdanix.qbank_transfer.bean;

/**
 * The user's counts that the host shows on its "me" page: wrong questions, collected questions and
 * question records.
 */
public class HomeUserInfoTransferVo {
    private int errorTotalNum;
    private int collectTotalNum;
    private int recordCount;

    public HomeUserInfoTransferVo(int errorTotalNum, int collectTotalNum, int recordCount) {
        this.errorTotalNum = errorTotalNum;
        this.collectTotalNum = collectTotalNum;
        this.recordCount = recordCount;
    }

    public int getErrorTotalNum() {
        return errorTotalNum;
    }

    public int getCollectTotalNum() {
        return collectTotalNum;
    }

    public int getRecordCount() {
        return recordCount;
    }
}
