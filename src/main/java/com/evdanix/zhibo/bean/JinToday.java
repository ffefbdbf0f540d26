/*
 * One day of grouped broadcasts. Only videos has a getter, so date is held but cannot be read
 * through this class.
 */
package com.evdanix.zhibo.bean;

import java.util.List;

/**
 * 近期直播的一天：日期和当天的直播
 */
public class JinToday {

    private String date;

    private List<VideoList> videos;

    public List<VideoList> getVideos() {
        return videos;
    }
}
