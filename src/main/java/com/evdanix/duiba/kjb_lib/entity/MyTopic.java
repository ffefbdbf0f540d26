/*
 * Adds the light mark, the group name and the reply flag to the inherited topic fields, with
 * setters for each.
 */
package com.evdanix.duiba.kjb_lib.entity;

/** A topic the user posted; replyType marks new replies (1) as seen (0). */
public class MyTopic extends com.evdanix.kj.kjb.entity.MyTopic {
	private int light;
	private String groupName;
	/**
	 * 1 means there are unseen replies; it is set back to 0 once they are seen.
	 */
	private int replyType;

	public int getLight() { return light; }
	public void setLight(int light) { this.light = light; }
	public String getGroupName() { return groupName; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
	public int getReplyType() { return replyType; }
	public void setReplyType(int replyType) { this.replyType = replyType; }
}
