/*
 * Category entity mapped to the KjbCategory table. CategoryDao looks rows up by groupId and the
 * category string and hands back their id. The caller supplies ids instead of the database
 * generating them.
 */
package com.evdanix.kj.kjb.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "KjbCategory")
public class KjbCategory implements Serializable {

    /**
     * Because of NoAutoIncrement the value must come from the constructor or setId. CategoryDao
     * uses 0 as its not-found result, so a real row with id 0 would look missing.
     */
    @Column(column = "id")
    @NoAutoIncrement
    private int id;
    @Column(column = "category")
    private String category;
    @Column(column = "type")
    private int type;
    @Column(column = "groupId")
    private int groupId;
    @Column(column = "appCate")
    private int appCate;

    /**
     * drawableId and categoryDes carry no Column annotation, unlike the fields above.
     */
    private int drawableId;
    private String categoryDes;

    /**
     * Builds a row by hand. appCate, drawableId and categoryDes keep their defaults of 0 or null.
     */
    public KjbCategory(int id, String cate, int type, int groupId) {
        this.id = id;
        this.category = cate;
        this.type = type;
        this.groupId = groupId;
    }

    /**
     * No-argument constructor for the ORM to instantiate rows read back from the table.
     */
    public KjbCategory() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getAppCate() {
        return appCate;
    }

    public void setAppCate(int appCate) {
        this.appCate = appCate;
    }


    public String getCategoryDes() {
        return categoryDes;
    }

    public void setCategoryDes(String categoryDes) {
        this.categoryDes = categoryDes;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
