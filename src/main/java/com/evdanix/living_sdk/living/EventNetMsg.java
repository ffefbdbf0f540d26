/*
 * Immutable wrapper carrying one message string, fixed at construction and read back through
 * getmMsg.
 */
package com.evdanix.living_sdk.living;

import io.github.bunnyblue.droidfix.AntilazyLoad;

public class EventNetMsg {
	private String mMsg;

	public EventNetMsg(String msg) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mMsg = msg;
	}
	public String getmMsg() {
		return mMsg;
	}
}
