package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;
import android.content.Intent;

import com.evdanix.zhibo.bean.VideoList;
import com.example.duia.olqbank.bean.LiveBean;

import duia.living.sdk.living.play.view.LivingActivity;

/**
 * 进入直播间：直播页按课程id、直播间（liveId）、标题、开始结束时间与项目打开。
 */
public class LiveUtils {

    public static void jumpToLive(Context context, VideoList video) {
        open(context, video.getId(), video.getLiveId(), video.getTitle(), video.getStartTime(), video.getEndTime(),
                video.getSkuId());
    }

    public static void jumpToLive(Context context, LiveBean live) {
        open(context, live.getId(), live.getLiveId(), live.getTitle(), live.getStartTime(), null, live.getSkuId());
    }

    private static void open(Context context, int courseId, String liveId, String title, String startTime,
                             String endTime, int skuId) {
        Intent intent = new Intent(context, LivingActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("ccRoomId", liveId);
        intent.putExtra("title", title);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("skuId", skuId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
