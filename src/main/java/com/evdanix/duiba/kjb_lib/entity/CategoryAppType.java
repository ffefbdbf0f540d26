/*
 * Serializable board record, so CategoryFragment can pass it through a Bundle. CategoryFragment
 * sends its id as the request's "category" and its categoryType as "type", and hands the id to
 * TopicAdapter. isSon can be set but is not read here.
 */
package com.evdanix.duiba.kjb_lib.entity;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;


/**
 * A forum board of one group (subject); isSon marks a sub-board, categoryType the kind of board
 * (0 for boards that take new topics).
 */
public class CategoryAppType implements Serializable {
	/**
	 * With NoAutoIncrement, xUtils keeps the id set in code as the row key instead of generating
	 * one, so a board keeps the server's id when cached.
	 */
	@NoAutoIncrement
	private int id;
	private String category;
	private int categoryType;
	private int duibaGroupId;
	private int skuId;
	private int isSon;
	private String categoryDes;
	private String categoryImg;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public int getCategoryType() { return categoryType; }
	public void setCategoryType(int categoryType) { this.categoryType = categoryType; }
	public int getDuibaGroupId() { return duibaGroupId; }
	public void setDuibaGroupId(int duibaGroupId) { this.duibaGroupId = duibaGroupId; }
	public int getSkuId() { return skuId; }
	public void setSkuId(int skuId) { this.skuId = skuId; }
	public void setIsSon(int isSon) { this.isSon = isSon; }
	public String getCategoryDes() { return categoryDes; }
	public void setCategoryDes(String categoryDes) { this.categoryDes = categoryDes; }
}
