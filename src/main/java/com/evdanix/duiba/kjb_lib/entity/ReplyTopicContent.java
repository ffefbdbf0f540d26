/*
 * Draft of one reply. Its luYin and picPaths have the shapes that LuYinFragment and PicFragment
 * hand to their callbacks. Unlike the other records, it is not Serializable.
 */
package com.evdanix.duiba.kjb_lib.entity;

import java.util.ArrayList;

/** A reply being written: its text, a recording and the pictures chosen for it. */
public class ReplyTopicContent {
	private String content;
	private LuYin luYin;
	private ArrayList<String> picPaths;

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public LuYin getLuYin() { return luYin; }
	public void setLuYin(LuYin luYin) { this.luYin = luYin; }
	public ArrayList<String> getPicPaths() { return picPaths; }
	public void setPicPaths(ArrayList<String> picPaths) { this.picPaths = picPaths; }
}
