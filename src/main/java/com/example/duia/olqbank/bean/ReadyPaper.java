/*
 * Pairs a list of ReadyPaperMap entries with one type code. It is filled either by the
 * two-argument constructor or by setters.
 */
package com.example.duia.olqbank.bean;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;

public class ReadyPaper {

	/**
	 * The constructor and setArr store the caller's list itself rather than a copy, so later
	 * changes to that list show through getArr.
	 */
	private ArrayList<ReadyPaperMap> arr;
	/**
	 * Set explicitly to 0, so an empty ReadyPaper reports type code 0.
	 */
	private int typecode=0;
	
	
	public ReadyPaper() {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}



	public ReadyPaper(ArrayList<ReadyPaperMap> arr ,int typecode) {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.arr = arr;
		this.typecode = typecode;
	}



	public ArrayList<ReadyPaperMap> getArr() {
		return arr;
	}



	public void setArr(ArrayList<ReadyPaperMap> arr) {
		this.arr = arr;
	}



	public int getTypecode() {
		return typecode;
	}



	public void setTypecode(int typecode) {
		this.typecode = typecode;
	}

	
	
}
