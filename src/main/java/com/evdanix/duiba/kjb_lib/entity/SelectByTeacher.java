/*
 * Serializable teacher entry that can be used as a filter. categoryId and groupId tie it to one
 * board of one group, and the id picks the teacher.
 */
package com.evdanix.duiba.kjb_lib.entity;

import java.io.Serializable;

/** A teacher of a board, to filter its topics by; id 0 stands for all teachers. */
public class SelectByTeacher implements Serializable {
	private int id;
	private String teacherName;
	private int categoryId;
	private int groupId;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getTeacherName() { return teacherName; }
	public void setTeacherName(String teacherName) { this.teacherName = teacherName; }
	public int getCategoryId() { return categoryId; }
	public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
	public int getGroupId() { return groupId; }
	public void setGroupId(int groupId) { this.groupId = groupId; }
}
