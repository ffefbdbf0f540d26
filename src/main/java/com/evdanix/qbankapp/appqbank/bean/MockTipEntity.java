/*
 * Has getters only, so an unfilled instance has both ids at 0 and shows no tip.
 */
package com.evdanix.qbankapp.appqbank.bean;

/**
 * 首页的模考提示：进行中的估分id与模考id，都为0时没有提示。
 */
public class MockTipEntity {
    private int estimateId;
    private int mockId;

    public int getEstimateId() {
        return estimateId;
    }

    public int getMockId() {
        return mockId;
    }
}
