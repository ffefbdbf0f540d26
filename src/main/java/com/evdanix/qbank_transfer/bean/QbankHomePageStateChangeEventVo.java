/*
 * Carries one int state to the question-bank home; the constructor sets it and no setter changes
 * it afterwards.
 */
package com.evdanix.qbank_transfer.bean;

/**
 * Tells the question-bank home that the host changed its state: 1 the individuation setting was
 * switched, 2 the main page changed; the home reloads its data.
 */
public class QbankHomePageStateChangeEventVo {
    private int state;

    public QbankHomePageStateChangeEventVo(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
