/*
 * Immutable event object with one flag telling whether the card prompt should be shown; the flag
 * is fixed at construction.
 */
package com.evdanix.living_sdk.living;

import io.github.bunnyblue.droidfix.AntilazyLoad;

/**
 *是否显示卡片弹出提示
 */
public class EventCardDialogShow {
	private boolean isTrue;
	public EventCardDialogShow(boolean isTrue){
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.isTrue = isTrue;
	}
	public boolean isTrue(){
		return this.isTrue;
	}
}
