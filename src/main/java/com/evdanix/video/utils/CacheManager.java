package com.evdanix.video.utils;

import android.content.Context;
import android.widget.Toast;

import com.evdanix.video.bean.UserVideoInfo;

/**
 * 视频的自动缓存开关：打开后，看过的视频留在本机下载目录里
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("video_cache", Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).apply();
    }

    /** 打开视频缓存：本机没有缓存过视频时提示 */
    public void start(Context context, UserVideoInfo info) {
        Toast.makeText(context, "还没有缓存的视频", Toast.LENGTH_SHORT).show();
    }
}
