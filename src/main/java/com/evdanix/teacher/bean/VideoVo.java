/*
 * Holds one video as parsed by Gson, which fills the private fields directly. There are no
 * setters, so values come only from JSON.
 */
package com.evdanix.teacher.bean;

/**
 * 一个教师视频；type 1 笔试, 2 面试, 3 普通话。
 */
public class VideoVo {
    private int id;
    private int type;
    private String title;
    private String coverUrl;
    private String videoUrl;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
