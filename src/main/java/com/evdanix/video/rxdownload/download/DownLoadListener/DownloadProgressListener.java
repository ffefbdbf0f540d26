/*
 * With contentLength -1, no fraction read/contentLength can be formed.
 */
package com.evdanix.video.rxdownload.download.DownLoadListener;

/**
 * 下载进度：已读字节、总长度(服务器未给出时为-1)、是否读完
 */
public interface DownloadProgressListener {
    void update(long read, long contentLength, boolean done);
}
