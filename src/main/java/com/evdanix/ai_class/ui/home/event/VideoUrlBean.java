/*
 * Data holder with a getter only; nothing in this class assigns videoUrl.
 */
package com.evdanix.ai_class.ui.home.event;

/**
 * 一个视频的播放地址。
 */
public class VideoUrlBean {
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }
}
