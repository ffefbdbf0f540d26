/*
 * Carries the reply to a user login as a registration flag, a Users result, a page count and a
 * state code with its text. Each field has a plain getter and setter and nothing is checked.
 */
package com.example.duia.olqbank.bean;

import io.github.bunnyblue.droidfix.AntilazyLoad;

public class OtherUserLogin {
	
	private int isRegist;
	/**
	 * Stays null until setResInfo is called, so readers must handle a reply without it.
	 */
	private Users resInfo;
	
	//页数
	private int totalPages;
	
	private int state;
	private String stateInfo;

	public OtherUserLogin() {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public int getIsRegist() {
		return isRegist;
	}

	public void setIsRegist(int isRegist) {
		this.isRegist = isRegist;
	}

	public Users getResInfo() {
		return resInfo;
	}

	public void setResInfo(Users resInfo) {
		this.resInfo = resInfo;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	
	
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	
	public String getStateInfo() {
		return stateInfo;
	}

	public void setStateInfo(String stateInfo) {
		this.stateInfo = stateInfo;
	}
	
}
