/*
 * Plain public fields with no accessors; if state is never filled it stays 0.
 */
package com.evdanix.xntongji;

/**
 * The statistics server's answer to a tracking report: state 0 is received.
 */
public class ResponseBean {

    public int state;
    public String stateInfo;
}
