/*
 * The status is parsed from a lesson's extra JSON by AiClassHelper.getVideoBean. When the key is
 * missing, status defaults to 0.
 */
package com.evdanix.ai_class.entity;

/**
 * 课节 extra 里的视频信息；status 为 0 时视频不可用（不能缓存）。
 */
public class NoteBean {

    private int status;

    public int getStatus() {
        return status;
    }
}
