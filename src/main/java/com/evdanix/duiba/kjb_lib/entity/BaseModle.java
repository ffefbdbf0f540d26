/*
 * Generic answer envelope that callers read after a request; being Serializable, it can only be
 * serialized when the runtime value of resInfo is serializable too.
 */
package com.evdanix.duiba.kjb_lib.entity;

import java.io.Serializable;

/** A server's answer (the forum, live, question-bank and teacher services alike): state 0 is success, stateInfo the message, resInfo the data. */
public class BaseModle<T> implements Serializable {
	private int state;
	private String stateInfo;
	private T resInfo;

	public int getState() { return state; }
	public void setState(int state) { this.state = state; }
	public String getStateInfo() { return stateInfo; }
	public void setStateInfo(String stateInfo) { this.stateInfo = stateInfo; }
	public T getResInfo() { return resInfo; }
	public void setResInfo(T resInfo) { this.resInfo = resInfo; }
	/** The data, as the older question bank's callers read it. */
	public T getData() { return resInfo; }
}
