/*
 * A serializable event carrying one flag; the no-argument constructor leaves it false.
 */
package com.evdanix.qbank.bean;

/**
 * Event: the wrong-question list enters (true) or leaves PDF export.
 */
public class ChangeExportPdfStateEvent implements java.io.Serializable {
    /**
     * From Kotlin the flag reads as the property isState, through isState and setState.
     */
    private boolean isState;

    public ChangeExportPdfStateEvent() {
    }

    public ChangeExportPdfStateEvent(boolean isState) {
        this.isState = isState;
    }

    public boolean isState() {
        return isState;
    }

    public void setState(boolean isState) {
        this.isState = isState;
    }
}
