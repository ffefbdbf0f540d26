/*
 * Opens the xUtils database named living_sdk.db through the application context, so no activity is
 * held by it.
 */
package com.evdanix.living_sdk.living.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * 直播SDK的本地库(回放进度、播放记录、章节播放状态)。
 */
public class DB {

    public static DbUtils getDB(Context context) {
        return DbUtils.create(context.getApplicationContext(), "living_sdk.db");
    }
}
