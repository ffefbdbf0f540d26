/*
 * Maps a banner to the xUtils table Banner, with a single id column.
 */
package com.evdanix.kj.kjb.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 版块置顶的横幅帖；横幅帖在帖子表里以负的横幅id存放。
 */
@Table(name = "Banner")
public class Banner implements Serializable {

    /**
     * NoAutoIncrement makes xUtils store the id as it is set instead of generating one.
     */
    @Column(column = "id")
    @NoAutoIncrement
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
