/*
 * One stored row per replay, holding where playback reached and how long the replay is. The two
 * ints are read and written through the accessors, while vodId only has a setter.
 */
package com.evdanix.living_sdk.living.cache;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 回放的观看进度：每个回放(vodId)一条，progress为看到的位置，duration为总长。
 */
@Table(name = "HistoryRecord")
public class HistoryRecord extends BaseEntityAuto {

    private String vodId;
    private int progress;
    private int duration;

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
