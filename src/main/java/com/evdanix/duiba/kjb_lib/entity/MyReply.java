/*
 * Serializable reply record. topicId points to the replied topic. The replier's picture, VIP mark
 * and reply time have getters only, so they come from deserialization.
 */
package com.evdanix.duiba.kjb_lib.entity;

import java.io.Serializable;

/** A reply to the user: who replied, when, what, and to which topic. */
public class MyReply implements Serializable {
	/**
	 * Has no NoAutoIncrement mark, unlike Topic.
	 */
	private int id;
	private int topicId;
	private String replyUserName;
	private String userPicUrl;
	private int userVip;
	private String replyContent;
	private String replyTime;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getTopicId() { return topicId; }
	public void setTopicId(int topicId) { this.topicId = topicId; }
	public String getReplyUserName() { return replyUserName; }
	public void setReplyUserName(String replyUserName) { this.replyUserName = replyUserName; }
	public String getUserPicUrl() { return userPicUrl; }
	public int getUserVip() { return userVip; }
	public String getReplyContent() { return replyContent; }
	public void setReplyContent(String replyContent) { this.replyContent = replyContent; }
	public String getReplyTime() { return replyTime; }
}
