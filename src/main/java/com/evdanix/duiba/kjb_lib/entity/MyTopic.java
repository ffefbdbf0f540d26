package com.evdanix.duiba.kjb_lib.entity;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;
import java.util.List;

/** A topic the user posted; replyType marks new replies (1) as seen (0). */
public class MyTopic implements Serializable {
	@NoAutoIncrement
	private int id;
	private String title;
	private String content;
	private String date;
	private String userName;
	private String userImage;
	private int userId;
	private int vip;
	private int light;
	private String groupName;
	private int categoryId;
	private int replyNum;
	private int upNum;
	private int replyType;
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
	public int getLight() { return light; }
	public void setLight(int light) { this.light = light; }
	public String getGroupName() { return groupName; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
	public int getCategoryId() { return categoryId; }
	public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
	public int getReplyNum() { return replyNum; }
	public void setReplyNum(int replyNum) { this.replyNum = replyNum; }
	public int getUpNum() { return upNum; }
	public void setUpNum(int upNum) { this.upNum = upNum; }
	public int getReplyType() { return replyType; }
	public void setReplyType(int replyType) { this.replyType = replyType; }
	public int getSortNums() { return sortNums; }
	public void setSortNums(int sortNums) { this.sortNums = sortNums; }
}
