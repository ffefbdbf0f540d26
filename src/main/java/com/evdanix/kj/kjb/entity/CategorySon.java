/*
 * Holds one sub-board's id, name, group id and parent id as plain fields with getters and setters.
 */
package com.evdanix.kj.kjb.entity;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

/** A sub-board of a group's board. */
public class CategorySon implements Serializable {
	/**
	 * NoAutoIncrement keeps the id the object already carries when it is saved through xUtils,
	 * instead of a generated one.
	 */
	@NoAutoIncrement
	private int id;
	private String category;
	private int groupId;
	private int parentId;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public int getGroupId() { return groupId; }
	public void setGroupId(int groupId) { this.groupId = groupId; }
	public int getParentId() { return parentId; }
	public void setParentId(int parentId) { this.parentId = parentId; }
}
