/*
 * Has getters only, so both flags read 0, meaning history, until a parser fills them.
 */
package com.evdanix.qbankapp.appqbank.bean;

/**
 * 班级的模考状态：mock、estimate为1时有待参加的模考、估分，否则看历史。
 */
public class MockStateEntity {
    private int mock;
    private int estimate;

    public int getMock() {
        return mock;
    }

    public int getEstimate() {
        return estimate;
    }
}
