/*
 * Pairs a board's name and type with its list of teachers; the list has a getter only, so it is
 * filled when the object is built or deserialized.
 */
package com.evdanix.duiba.kjb_lib.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** A board with the teachers who answer in it. */
public class CategoryForTeacher implements Serializable {
	private String category;
	private int categoryType;
	private ArrayList<SelectByTeacher> listTeachers;

	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public int getCategoryType() { return categoryType; }
	public void setCategoryType(int categoryType) { this.categoryType = categoryType; }
	public ArrayList<SelectByTeacher> getListTeachers() { return listTeachers; }
}
