/*
 * A single shared instance stores the auto-cache switch in the "video_cache" preferences and
 * starts the play screen. start only shows a toast and clearCache does nothing. openVideo copies
 * the course, SKU and user ids from a UserVideoInfo, plus the start position, into the Intent
 * extras for VideoPlayActivity.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.UserVideoInfo;

/**
 * 视频的自动缓存开关：打开后，看过的视频留在本机下载目录里；打开一门课的视频播放页
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(Context context, boolean enabled) {
        // apply updates memory at once and writes the switch to disk in the background.
        context.getSharedPreferences("video_cache", Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).apply();
    }

    /** 打开视频缓存：程序里没有缓存列表页，提示还没有缓存的视频 */
    public void start(Context context, UserVideoInfo info) {
        Toast.makeText(context, "还没有缓存的视频", Toast.LENGTH_SHORT).show();
    }

    /** 清掉本机缓存的视频（没登录时）：程序里不留视频文件（见 start），没有要清的 */
    public void clearCache(Context context) {
    }

    /** 打开课程的播放页（带上课程、项目与用户）；position：从第几节起 */
    public void openVideo(Context context, UserVideoInfo info, int position) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("courseId", info.getCourseId());
        intent.putExtra("skuId", info.getSkuId());
        intent.putExtra("userId", info.getUserId());
        // Only these four extras are passed; the vip, download and entry settings in info do not
        // reach the play screen.
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
