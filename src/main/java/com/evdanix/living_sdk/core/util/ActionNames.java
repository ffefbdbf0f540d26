/*
 * Sends the live room's consult request as a broadcast, with an action built from this app's own
 * package name.
 */
package com.evdanix.living_sdk.core.util;

import android.content.Context;
import android.content.Intent;

/**
 * 直播间发给宿主应用的动作：咨询通过 包名+".living.xiaoneng" 广播交给宿主的LivingReceiver打开小能咨询，
 * str_tongji 带上咨询入口的位置（宿主按它记统计位置）。
 */
public class ActionNames {

    public static final String XIAONENG_SUFFIX = ".living.xiaoneng";

    public static void openConsult(Context context, int skuId, String skuConsult, String position) {
        // The action is the package name plus XIAONENG_SUFFIX, so only receivers registered for
        // that exact string get it.
        Intent intent = new Intent(context.getPackageName() + XIAONENG_SUFFIX);
        intent.putExtra("skuId", skuId);
        intent.putExtra("receiver_operator", 1);
        intent.putExtra("str_tongji", position);
        context.sendBroadcast(intent);
    }
}
