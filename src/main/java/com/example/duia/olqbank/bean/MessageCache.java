/*
 * Maps one row of the MessageCache table to an object for the xUtils database layer, with a key, a
 * sku number, a title, a long publish time, a delete flag and an image address. It is filled
 * either through setters or by the five-argument constructor.
 */
package com.example.duia.olqbank.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import io.github.bunnyblue.droidfix.AntilazyLoad;

@Table(name = "MessageCache")
public class MessageCache {
	
	@Column(column="id")
	@NoAutoIncrement
	private int id;//数据库id
	
	@Column(column="sku")
	private int sku;
	
	@Column(column="title")
	private String title;//推送标题
	
	@Column(column="publishtime")
	private long publishtime;
	
	/**
	 * The constructor does not take isdelete, so it stays 0 until setIsdelete is called.
	 */
	@Column(column="isdelete")
	private int isdelete;
	
	@Column(column="msgImgUrl")
	private String msgImgUrl; //图片地址
	
	public MessageCache(){
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Takes every column except isdelete, in the order id, sku, title, publishtime, msgImgUrl.
	 */
	public MessageCache(int id, int sku, String title, long publishtime, String msgImgUrl){
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.id = id;
		this.sku = sku;
		this.title = title;
		this.publishtime = publishtime;
		this.msgImgUrl = msgImgUrl;
	}

	
	public void setMessageid(int messageid) {
		this.id = messageid;
	}

	public int getMessageid() {
		return id;
	}

	public void setSku(int sku) {
		this.sku = sku;
	}

	public int getSku() {
		return sku;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}



	public void setPublishtime(long publishtime) {
		this.publishtime = publishtime;
	}

	public long getPublishtime() {
		return publishtime;
	}

	public int getIsdelete() {
		return isdelete;
	}

	public void setIsdelete(int isdelete) {
		this.isdelete = isdelete;
	}

	public String getMsgImgUrl() {
		return msgImgUrl;
	}

	public void setMsgImgUrl(String msgImgUrl) {
		this.msgImgUrl = msgImgUrl;
	}





}
