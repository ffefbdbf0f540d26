/*
 * Groups a list of Title objects under one type code. It is built empty or by a two-argument
 * constructor, and a toString prints both fields.
 */
package com.example.duia.olqbank.bean;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;

public class SortTitleComplite {

	private int type_code;// 题型编码
	/**
	 * The constructor and setArrlist store the caller's list itself, not a copy, so later changes
	 * to it show through getArrlist.
	 */
	private ArrayList<Title> arrlist;

	public SortTitleComplite() {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public String toString() {
		// The list is printed through ArrayList.toString, so each Title appears through its own
		// toString, and a null list prints as arrlist=null.
		return "SortTitleComplite{type_code=" + type_code + ", arrlist="
				+ arrlist + "}";
	}

	public SortTitleComplite(int type_code, ArrayList<Title> arrlist) {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.type_code = type_code;
		this.arrlist = arrlist;
	}

	public int getType_code() {
		return type_code;
	}

	public void setType_code(int type_code) {
		this.type_code = type_code;
	}

	public ArrayList<Title> getArrlist() {
		return arrlist;
	}

	public void setArrlist(ArrayList<Title> arrlist) {
		this.arrlist = arrlist;
	}

}
