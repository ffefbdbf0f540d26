/*
 * Holds one of the user's topics as Gson builds it from the answer to ApiClient.getUserTopics.
 * Each field is filled from the JSON key of the same name, so renaming a field leaves it at its
 * default without any error.
 */
package com.evdanix.kj.kjb.entity;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

/** A topic the user posted, as cached for the list; sortNums keeps the server's order. */
public class MyTopic implements Serializable {
	/**
	 * NoAutoIncrement keeps the server's topic id when the object is stored through xUtils, so a
	 * stored row matches its topic.
	 */
	@NoAutoIncrement
	private int id;
	private String title;
	private String content;
	private String date;
	/**
	 * Spelled userName here, unlike username in User and MyReply; each field has to match the key
	 * its own answer uses.
	 */
	private String userName;
	private String userImage;
	private int userId;
	private int vip;
	private int categoryId;
	private int replyNum;
	private int upNum;
	private int viewNum;
	private int sortNums;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getUserImage() { return userImage; }
	public void setUserImage(String userImage) { this.userImage = userImage; }
	public int getUserId() { return userId; }
	public void setUserId(int userId) { this.userId = userId; }
	public int getVip() { return vip; }
	public void setVip(int vip) { this.vip = vip; }
	public int getCategoryId() { return categoryId; }
	public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
	public int getReplyNum() { return replyNum; }
	public void setReplyNum(int replyNum) { this.replyNum = replyNum; }
	public int getUpNum() { return upNum; }
	public void setUpNum(int upNum) { this.upNum = upNum; }
	public int getViewNum() { return viewNum; }
	public void setViewNum(int viewNum) { this.viewNum = viewNum; }
	public int getSortNums() { return sortNums; }
	public void setSortNums(int sortNums) { this.sortNums = sortNums; }
}
