/*
 * Holds four int values for one entry: position, done flag, title id and type code. It has
 * setters, getters and a toString that prints them.
 */
package com.example.duia.olqbank.bean;

import io.github.bunnyblue.droidfix.AntilazyLoad;

public class ReadyPaperMap {
	private int posit;//位置
	private int ifDo;//是否做过
	private int titleId;
	private int typeCode;
	
	
	public ReadyPaperMap() {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}



	@Override
	public String toString() {
		// Prints every field in declaration order; for example posit 2, ifDo 1, titleId 40 and
		// typeCode 3 give ReadyPaperMap{posit=2, ifDo=1, titleId=40, typeCode=3}.
		return "ReadyPaperMap{posit=" + posit + ", ifDo=" + ifDo + ", titleId="
				+ titleId + ", typeCode=" + typeCode + "}";
	}



	public int getPosit() {
		return posit;
	}



	public void setPosit(int posit) {
		this.posit = posit;
	}



	public int getIfDo() {
		return ifDo;
	}



	public void setIfDo(int ifDo) {
		this.ifDo = ifDo;
	}



	public int getTitleId() {
		return titleId;
	}



	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}



	public int getTypeCode() {
		return typeCode;
	}



	public void setTypeCode(int typecode) {
		this.typeCode = typecode;
	}



	/**
	 * Arguments run posit, ifDo, titleId, typecode, all ints, so swapped arguments still compile.
	 */
	public ReadyPaperMap(int posit, int ifDo, int titleId, int typecode) {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.posit = posit;
		this.ifDo = ifDo;
		this.titleId = titleId;
		this.typeCode = typecode;
	}
	
	
}
