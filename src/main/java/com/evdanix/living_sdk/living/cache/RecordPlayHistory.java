/*
 * A stored row recording one replay a user played. The setters fill the ids (vodId, classId,
 * skuId, userId), the title, the duration and file size, and the time it was played.
 */
package com.evdanix.living_sdk.living.cache;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 回放的播放记录：用户(userId)在某产品(skuId)下看过的回放，按播放时间排序列出。
 */
@Table(name = "RecordPlayHistory")
public class RecordPlayHistory extends BaseEntityAuto {

    private String vodId;
    private int classId;
    private int duration;
    private int fileSize;
    /**
     * The only long column, so it can hold a timestamp in milliseconds.
     */
    private long playTime;
    private int skuId;
    private String title;
    private int userId;

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
