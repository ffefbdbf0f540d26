/*
 * Detail view of one topic; every field is a plain value filled by its setter or by
 * deserialization. Date is serializable, so the whole object can travel in an Intent.
 */
package com.evdanix.duiba.kjb_lib.entity;

import java.util.Date;
import java.io.Serializable;
import java.util.List;

/** A topic's detail: its title, pictures, likes and collections as the user sees them. */
public class PostsContent implements Serializable {
	private int id;
	private String title;
	private List<String> images;
	/**
	 * Total likes, while upYet below says whether this user has liked.
	 */
	private int upNum;
	private int upYet;
	/**
	 * Count of all collections, while isCollect says whether this user collected it.
	 */
	private int collectCount;
	private int isCollect;
	private Date time;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public List<String> getImages() { return images; }
	public void setImages(List<String> images) { this.images = images; }
	public int getUpNum() { return upNum; }
	public void setUpNum(int upNum) { this.upNum = upNum; }
	public int getUpYet() { return upYet; }
	public void setUpYet(int upYet) { this.upYet = upYet; }
	public int getCollectCount() { return collectCount; }
	public void setCollectCount(int collectCount) { this.collectCount = collectCount; }
	public int getIsCollect() { return isCollect; }
	public void setIsCollect(int isCollect) { this.isCollect = isCollect; }
	public Date getTime() { return time; }
	public void setTime(Date time) { this.time = time; }
}
