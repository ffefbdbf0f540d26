/*
 * One shared instance holds two flags written by the setters: automatic caching and caching over
 * mobile networks. Both start false until the settings screen sets them.
 */
package com.evdanix.videotransfer;

/**
 * 视频模块的缓存开关：设置页改动时由设置页告知（自动缓存、用2G/3G/4G网络缓存）。
 */
public class VideoTransferHelper {
    private static final VideoTransferHelper INSTANCE = new VideoTransferHelper();

    private boolean allowCacheAuto;
    private boolean allow234GCache;

    public static VideoTransferHelper getInstance() {
        return INSTANCE;
    }

    public void setAllowCacheAuto(boolean allow) {
        allowCacheAuto = allow;
    }

    public void setAllow234GCache(boolean allow) {
        allow234GCache = allow;
    }
}
