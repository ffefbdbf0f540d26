/*
 * A serializable event with one flag; the no-argument constructor leaves it false, so a
 * default-built event reads as closed.
 */
package com.evdanix.qbank.bean;

/**
 * Event: the soft keyboard opened (true) or closed.
 */
public class KeyBoardStateEvent implements java.io.Serializable {
    private boolean isState;

    public KeyBoardStateEvent() {
    }

    public KeyBoardStateEvent(boolean isState) {
        this.isState = isState;
    }

    public boolean isState() {
        return isState;
    }

    public void setState(boolean isState) {
        this.isState = isState;
    }
}
