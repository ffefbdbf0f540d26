/*
 * One eagerly created instance is shared through getInstance, and cancelAll returns at once
 * without touching any state.
 */
package com.evdanix.video.download.manager;

/**
 * 视频模块的下载管理。程序里的视频下载不经过它（课程下载由课程页自己管理），
 * 所以 cancelAll 没有要取消的任务。
 */
public class VideoDownloadManager {

    private static final VideoDownloadManager INSTANCE = new VideoDownloadManager();

    public static VideoDownloadManager getInstance() {
        return INSTANCE;
    }

    public void cancelAll() {
    }
}
