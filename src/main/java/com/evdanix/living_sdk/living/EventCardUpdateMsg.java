/*
 * Immutable carrier of a single flag, set at construction, that marks whether card messages should
 * be refreshed.
 */
package com.evdanix.living_sdk.living;

import io.github.bunnyblue.droidfix.AntilazyLoad;

/**
 *是否要更新卡片消息的标识
 */
public class EventCardUpdateMsg {
	private boolean isTrue;
	public EventCardUpdateMsg(boolean isTrue){
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.isTrue = isTrue;
	}
	public boolean isTrue(){
		return this.isTrue;
	}
}
