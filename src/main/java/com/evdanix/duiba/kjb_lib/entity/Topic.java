/*
 * Serializable list row that is cached locally and passed between screens. Because it is
 * Serializable, every field's runtime value must be serializable too: the lists put in images and
 * replyUsers must be serializable implementations. TopicReplyUser is Serializable, so its rows can
 * follow the topic. CategoryFragment opens a topic from a row using getId and getIsClass, so those
 * two must be filled from the server's answer.
 */
package com.evdanix.duiba.kjb_lib.entity;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;
import java.util.List;

/**
 * A topic as a list shows it, cached for the list it was loaded into (localType, localCategoryId,
 * groupId). A banner row (topicType 1) carries its banner and is stored under the negated banner id.
 */
public class Topic implements Serializable {
	/**
	 * NoAutoIncrement makes xUtils store the id set in code (the server's id, or a banner's
	 * negated id) as the row key instead of generating one.
	 */
	@NoAutoIncrement
	private int id;
	/**
	 * Together with localCategoryId and groupId, this names the cached list a row belongs to;
	 * TopicReplyUser carries the same three values to follow it.
	 */
	private int localType;
	private int localCategoryId;
	private int groupId;
	private int sortNum;
	private int topicType;
	private String title;
	private String content;
	/**
	 * The same pictures can also be kept in imagesArray as one string; the two fields are set
	 * independently and never copied into each other here.
	 */
	private List<String> images;
	private String imagesArray;
	private String userName;
	private int userId;
	private String userImage;
	private String date;
	private int replyNum;
	/**
	 * upNum counts every like, while upYet is this user's own like mark; a like changes both.
	 */
	private int upNum;
	private int upYet;
	private int categoryId;
	private int top;
	private int vip;
	private int light;
	private int viewNum;
	private int isTeacher;
	private int isClass;
	private int replyType;
	/**
	 * Filled only on rows where topicType marks a banner.
	 */
	private Banner banner;
	/**
	 * Reply avatars shown under the row, each a TopicReplyUser carrying this topic's cache key.
	 */
	private List<TopicReplyUser> replyUsers;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getLocalType() { return localType; }
	public void setLocalType(int localType) { this.localType = localType; }
	public int getLocalCategoryId() { return localCategoryId; }
	public void setLocalCategoryId(int localCategoryId) { this.localCategoryId = localCategoryId; }
	public int getGroupId() { return groupId; }
	public void setGroupId(int groupId) { this.groupId = groupId; }
	public int getSortNum() { return sortNum; }
	public void setSortNum(int sortNum) { this.sortNum = sortNum; }
	public int getTopicType() { return topicType; }
	public void setTopicType(int topicType) { this.topicType = topicType; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public List<String> getImages() { return images; }
	public void setImages(List<String> images) { this.images = images; }
	public String getImagesArray() { return imagesArray; }
	public void setImagesArray(String imagesArray) { this.imagesArray = imagesArray; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public int getUserId() { return userId; }
	public void setUserId(int userId) { this.userId = userId; }
	public String getUserImage() { return userImage; }
	public void setUserImage(String userImage) { this.userImage = userImage; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public int getReplyNum() { return replyNum; }
	public void setReplyNum(int replyNum) { this.replyNum = replyNum; }
	public int getUpNum() { return upNum; }
	public void setUpNum(int upNum) { this.upNum = upNum; }
	public int getUpYet() { return upYet; }
	public void setUpYet(int upYet) { this.upYet = upYet; }
	public int getCategoryId() { return categoryId; }
	public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
	public int getTop() { return top; }
	public void setTop(int top) { this.top = top; }
	public int getVip() { return vip; }
	public void setVip(int vip) { this.vip = vip; }
	public int getLight() { return light; }
	public void setLight(int light) { this.light = light; }
	public int getViewNum() { return viewNum; }
	public void setViewNum(int viewNum) { this.viewNum = viewNum; }
	public int getIsTeacher() { return isTeacher; }
	public void setIsTeacher(int isTeacher) { this.isTeacher = isTeacher; }
	/**
	 * isClass has no setter, so it comes only from deserialization; CategoryFragment passes it to
	 * TopicNavigator when opening the topic.
	 */
	public int getIsClass() { return isClass; }
	public int getReplyType() { return replyType; }
	public void setReplyType(int replyType) { this.replyType = replyType; }
	public Banner getBanner() { return banner; }
	public void setBanner(Banner banner) { this.banner = banner; }
	public List<TopicReplyUser> getReplyUsers() { return replyUsers; }
	public void setReplyUsers(List<TopicReplyUser> replyUsers) { this.replyUsers = replyUsers; }
}
