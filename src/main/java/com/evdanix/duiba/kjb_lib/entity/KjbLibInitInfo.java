/*
 * Serializable record of the app type, group, sku and subject the library was set up with, read
 * and written through plain getters and setters.
 */
package com.evdanix.duiba.kjb_lib.entity;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;
import java.util.List;

/** What the forum library was started with: the app, group and sku it serves. */
public class KjbLibInitInfo implements Serializable {
	/**
	 * NoAutoIncrement makes xUtils use this id as given rather than generate one, so saving again
	 * under the same id targets the same row.
	 */
	@NoAutoIncrement
	private int id;
	private int appType;
	private int groupId;
	private int skuId;
	private int subjectId;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getAppType() { return appType; }
	public void setAppType(int appType) { this.appType = appType; }
	public int getGroupId() { return groupId; }
	public void setGroupId(int groupId) { this.groupId = groupId; }
	public int getSkuId() { return skuId; }
	public void setSkuId(int skuId) { this.skuId = skuId; }
	public int getSubjectId() { return subjectId; }
	public void setSubjectId(int subjectId) { this.subjectId = subjectId; }
}
