/*
 * Holds one reply as Gson reads it from the answer to ApiClient.requestMyReplies. Each field is
 * filled from the JSON key of the same name.
 */
package com.evdanix.kj.kjb.entity;

import java.io.Serializable;

/** A reply to one of the user's topics or replies; read is 1 once it has been seen. */
public class MyReply implements Serializable {
	private int id;
	private int topicId;
	/**
	 * topicTitle and read have no setters, so in this class they only hold what was read from the
	 * server's answer.
	 */
	private String topicTitle;
	private int userId;
	private String username;
	private String picUrl;
	private String content;
	private String date;
	/**
	 * An int flag rather than a boolean, matching the number in the answer.
	 */
	private int read;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getTopicId() { return topicId; }
	public void setTopicId(int topicId) { this.topicId = topicId; }
	public String getTopicTitle() { return topicTitle; }
	public int getUserId() { return userId; }
	public void setUserId(int userId) { this.userId = userId; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getPicUrl() { return picUrl; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public int getRead() { return read; }
}
