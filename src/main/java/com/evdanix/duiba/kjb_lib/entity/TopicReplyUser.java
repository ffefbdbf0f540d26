/*
 * Serializable record of one replier shown under a cached topic. It copies the topic's cache key
 * (localType, localCategoryId, groupId) so the replier rows of one list can be picked out
 * alongside their topics. replyTopicId can only be set here, not read.
 */
package com.evdanix.duiba.kjb_lib.entity;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;
import java.util.List;

/** A user shown under a cached topic as having replied; keyed to the topic and the list it was cached for. */
public class TopicReplyUser implements Serializable {
	/**
	 * Unlike Topic's id, this one has no NoAutoIncrement mark, so for an int id xUtils generates
	 * the key on save.
	 */
	private int id;
	private int userId;
	private String username;
	private String picUrl;
	private int replyTopicId;
	private int localType;
	private int localCategoryId;
	private int groupId;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getUserId() { return userId; }
	public void setUserId(int userId) { this.userId = userId; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getPicUrl() { return picUrl; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public void setReplyTopicId(int replyTopicId) { this.replyTopicId = replyTopicId; }
	public int getLocalType() { return localType; }
	public void setLocalType(int localType) { this.localType = localType; }
	public int getLocalCategoryId() { return localCategoryId; }
	public void setLocalCategoryId(int localCategoryId) { this.localCategoryId = localCategoryId; }
	public int getGroupId() { return groupId; }
	public void setGroupId(int groupId) { this.groupId = groupId; }
}
