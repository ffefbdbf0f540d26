/*
 * Part of the paper replies, filled by Gson and read through getters only.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

/** A daily paper: its name and the time it opens (ms). */
public class Paper implements Serializable {
	/**
	 * NoAutoIncrement makes the database keep the server's id rather than generate one.
	 */
	@NoAutoIncrement
	private int id;
	private String name;
	private long startTime;
	private int groupId;

	public int getId() { return id; }
	public String getName() { return name; }
	public long getStartTime() { return startTime; }
	public int getGroupId() { return groupId; }
}
