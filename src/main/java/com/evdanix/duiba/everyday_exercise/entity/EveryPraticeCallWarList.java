/*
 * Filled by Gson by field name from the call-war reply; duelNum is what sendCallWar takes as
 * toDuelNum, and the adapters show username.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import java.io.Serializable;

/** A user who can be called to a duel on a paper: name, picture and the number that calls him. */
public class EveryPraticeCallWarList implements Serializable {
	private int userId;
	private String username;
	private String pic_url;
	private int duelNum;

	public int getUserId() { return userId; }
	public String getUsername() { return username; }
	public String getPic_url() { return pic_url; }
	public int getDuelNum() { return duelNum; }
}
