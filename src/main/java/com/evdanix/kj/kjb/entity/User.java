/*
 * Holds a forum user, either as Gson reads it from ApiClient.getUserInfo or as UserSession builds
 * it from an id alone.
 */
package com.evdanix.kj.kjb.entity;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

/** A forum user; app_type is the app the user signed up in. */
public class User implements Serializable {
	@NoAutoIncrement
	private int id;
	private String username;
	private String picUrl;
	/**
	 * The underscore name matches the JSON key Gson fills it from. UserSession sets 9 when it
	 * builds a user itself.
	 */
	private int app_type;
	private int vip;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getPicUrl() { return picUrl; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public int getApp_type() { return app_type; }
	public void setApp_type(int app_type) { this.app_type = app_type; }
	public int getVip() { return vip; }
	public void setVip(int vip) { this.vip = vip; }
}
