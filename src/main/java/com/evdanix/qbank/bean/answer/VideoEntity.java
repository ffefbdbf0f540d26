/*
 * Holds one video's id, its play URL and an int definition; being Serializable, it can be put into
 * an Intent extra.
 */
package com.evdanix.qbank.bean.answer;

/**
 * A playable address of an analysis video (cc/getVideo).
 */
public class VideoEntity implements java.io.Serializable {
    private String videoId;
    private String playurl;
    private int definition;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPlayurl() {
        return playurl;
    }
}
