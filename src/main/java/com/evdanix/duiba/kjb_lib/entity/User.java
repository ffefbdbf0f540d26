package com.evdanix.duiba.kjb_lib.entity;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;
import java.util.List;

/** The signed-in forum user kept in the cache. */
public class User implements Serializable {
	@NoAutoIncrement
	private int id;
	private String username;
	private String picUrl;
	private int vip;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getPicUrl() { return picUrl; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public int getVip() { return vip; }
	public void setVip(int vip) { this.vip = vip; }
}
