/*
 * Builds one Intent shape for both live and replay pages from either a VideoList or a LiveBean,
 * and starts it.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;
import android.content.Intent;

import com.evdanix.zhibo.bean.VideoList;
import com.example.duia.olqbank.bean.LiveBean;

import duia.living.sdk.living.play.view.LivingActivity;
import duia.living.sdk.record.play.view.RecordActivity;

/**
 * 进入直播间：直播页按课程id、直播间（liveId）、标题、开始结束时间与项目打开；已结束的课（states 2）打开回放页，直播间为
 * 录播的 recordRoomId。
 */
public class LiveUtils {

    public static void jumpToLive(Context context, VideoList video) {
        // Only state 2 selects the replay page; every other state opens the live page.
        boolean record = video.getStates() == 2;
        open(context, record ? RecordActivity.class : LivingActivity.class, video.getId(),
                record ? video.getRecordRoomId() : video.getLiveId(), video.getTitle(), video.getStartTime(),
                video.getEndTime(), video.getSkuId());
    }

    public static void jumpToLive(Context context, LiveBean live) {
        // A LiveBean always opens the live page, and its end time is passed as null.
        open(context, LivingActivity.class, live.getId(), live.getLiveId(), live.getTitle(), live.getStartTime(), null, live.getSkuId());
    }

    private static void open(Context context, Class<?> screen, int courseId, String liveId, String title,
                             String startTime, String endTime, int skuId) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("courseId", courseId);
        // The room id travels under "ccRoomId" whether it is a live id or a recording room id.
        intent.putExtra("ccRoomId", liveId);
        intent.putExtra("title", title);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("skuId", skuId);
        // NEW_TASK lets a non-Activity context, such as the application, start these pages.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
