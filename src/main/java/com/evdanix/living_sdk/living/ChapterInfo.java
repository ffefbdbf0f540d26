/*
 * Database row, through the xutils Table annotation, for one outline page.
 */
package com.evdanix.living_sdk.living;

import com.evdanix.living_sdk.living.cache.BaseEntityAuto;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 大纲中一页(文档docId的pageTimeStamp处)的播放状态。
 */
@Table(name = "ChapterInfo")
public class ChapterInfo extends BaseEntityAuto {

    /**
     * docId and pageTimeStamp together identify the page; only pageTimeStamp, pageTitle and
     * playState have getters.
     */
    private int docId;
    private int pageTimeStamp;
    private int playState;
    private String pageTitle;

    public int getPageTimeStamp() {
        return pageTimeStamp;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public int getPlayState() {
        return playState;
    }
}
