package com.evdanix.qbank.bean;

/**
 * Sticky event: how many seconds the analysis video ran.
 */
public class QbankVideoTimerEvent implements java.io.Serializable {
    private long senconds;

    public QbankVideoTimerEvent() {
    }

    public QbankVideoTimerEvent(long senconds) {
        this.senconds = senconds;
    }

    public long getSenconds() {
        return senconds;
    }

    public void setSenconds(long senconds) {
        this.senconds = senconds;
    }
}
