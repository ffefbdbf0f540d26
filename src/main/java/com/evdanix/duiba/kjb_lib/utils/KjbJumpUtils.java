/*
 * Starts the forum's topic detail and home screens by class name and passes the arguments as
 * intent extras under the keys those screens read.
 */
package com.evdanix.duiba.kjb_lib.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 打开论坛的帖子详情页
 */
public class KjbJumpUtils {

    /**
     * @param topicId       帖子id
     * @param isPingLun     是否弹出评论列表
     * @param questionCount 题数
     * @param paperId       试卷id
     * @param baoban        是否为报班帖（1是）
     */
    public static void toTopicDetail(Context context, int topicId, boolean isPingLun, int questionCount, int paperId,
                                     int baoban) {
        Intent intent = new Intent();
        // The target is named by a string, so renaming or moving that activity breaks this only at
        // run time.
        intent.setClassName(context, "com.evdanix.duiba.kjb_lib.activity.NewsDetailActivity");
        // NEW_TASK lets callers pass a non-activity Context, such as the application context,
        // without startActivity failing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("topicId", topicId);
        intent.putExtra("isPingLun", isPingLun);
        intent.putExtra("HowManyQuestions", questionCount);
        intent.putExtra("paperIdLiao", paperId);
        intent.putExtra("topiIsBaoban", baoban);
        context.startActivity(intent);
    }

    /**
     * 打开论坛首页
     *
     * @param types 首页要显示的板块类型，不传则显示全部板块
     */
    public static void toForumHome(Context context, int... types) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.evdanix.duiba.kjb_lib.activity.LunTanHomeActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Called with no types, this is an empty int array, not null, so the receiver gets an
        // empty array when all boards are wanted.
        intent.putExtra("HomeCatesDataTypes", types);
        context.startActivity(intent);
    }
}
