/*
 * Immutable recording record: both fields are set once in the constructor, and there are no
 * setters.
 */
package com.evdanix.duiba.kjb_lib.entity;

import java.io.Serializable;

/** A recording made for a post or a reply: where it is saved and how many seconds it lasts. */
public class LuYin implements Serializable {
	private String luYinSavePath;
	private int luYinDurationn;

	/**
	 * LuYinFragment always passes at least one second here.
	 */
	public LuYin(String luYinSavePath, int luYinDurationn) {
		this.luYinSavePath = luYinSavePath;
		this.luYinDurationn = luYinDurationn;
	}

	public String getLuYinSavePath() { return luYinSavePath; }
	public int getLuYinDurationn() { return luYinDurationn; }
}
