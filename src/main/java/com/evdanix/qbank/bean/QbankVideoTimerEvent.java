/*
 * A serializable event carrying one int of seconds; it has no setter, so the value is fixed at
 * construction, and the default constructor gives 0.
 */
package com.evdanix.qbank.bean;

/**
 * Sticky event: how many seconds the analysis video ran.
 */
public class QbankVideoTimerEvent implements java.io.Serializable {
    private int senconds;

    public QbankVideoTimerEvent() {
    }

    public QbankVideoTimerEvent(int senconds) {
        this.senconds = senconds;
    }

    public int getSenconds() {
        return senconds;
    }
}
