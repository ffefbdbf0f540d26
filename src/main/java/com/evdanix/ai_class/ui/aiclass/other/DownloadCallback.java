/*
 * Single-method callback that hands the caller the TextDownTaskInfo of the queued task.
 */
package com.evdanix.ai_class.ui.aiclass.other;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

/**
 * 讲义下载任务已加入（任务的下载地址与文件路径）。
 */
public interface DownloadCallback {

    void onSuccess(TextDownTaskInfo data);
}
