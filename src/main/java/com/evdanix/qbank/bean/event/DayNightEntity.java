/*
 * Carries the switched mode as an int; the no-argument constructor leaves mode at 0, which the
 * class comment names day.
 */
package com.evdanix.qbank.bean.event;

/**
 * Sticky event: the day (0) or night (1) mode was switched.
 */
public class DayNightEntity implements java.io.Serializable {
    private int mode;

    public DayNightEntity() {
    }

    public DayNightEntity(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
