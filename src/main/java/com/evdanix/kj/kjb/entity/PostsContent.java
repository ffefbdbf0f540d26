/*
 * Holds the answer to ApiClient.getPostsContent as Gson reads it from resInfo, one field per JSON
 * key of the same name.
 */
package com.evdanix.kj.kjb.entity;

import java.io.Serializable;

/** What the detail screen shows around a topic's page: its title and the user's like and collection. */
public class PostsContent implements Serializable {
	private int id;
	private String title;
	private String images;
	private int upNum;
	/**
	 * upYet and isCollect keep the ints from the answer. Nothing here turns them into booleans, so
	 * callers compare the numbers themselves.
	 */
	private int upYet;
	private int collectCount;
	private int isCollect;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getImages() { return images; }
	public void setImages(String images) { this.images = images; }
	public int getUpNum() { return upNum; }
	public void setUpNum(int upNum) { this.upNum = upNum; }
	public int getUpYet() { return upYet; }
	public void setUpYet(int upYet) { this.upYet = upYet; }
	public int getCollectCount() { return collectCount; }
	public void setCollectCount(int collectCount) { this.collectCount = collectCount; }
	public int getIsCollect() { return isCollect; }
	public void setIsCollect(int isCollect) { this.isCollect = isCollect; }
}
