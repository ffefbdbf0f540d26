/*
 * Bundle keys and integer codes that the HTTP callbacks and ServerHandler use to pass a request's
 * outcome.
 */
package com.evdanix.living_sdk.living.http;

public class ResponseCons {
	public static final String STATE = "state";//state==1  state==0   state==-1(异常情况)
	public static final String RESINFO = "resInfo";
	public static final String STATEINFO = "stateInfo";
	/**
	 * ServerHandler branches on these codes, and any value other than 0 or -1 takes its failure
	 * path.
	 */
	public static final int STATE_SUCCESS = 0;
	public static final int STATE_FAIL = 1;

	public static final int STATE_EXCEPTION = -1;

	public static final String PAYSTATE_SUCCESS = "pay_status_success";
	public static final String PAYSTATE_NON = "pay_status_non";



}
