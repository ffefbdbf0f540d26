package com.evdanix.living_sdk.core.util;

import android.content.Context;

import com.evdanix.living_sdk.living.LivingUtils;

/**
 * 直播间发给宿主应用的动作：咨询通过 包名+".living.xiaoneng" 广播交给宿主的LivingReceiver打开小能咨询。
 */
public class ActionNames {

    public static final String XIAONENG_SUFFIX = ".living.xiaoneng";

    public static void openConsult(Context context, int skuId, String skuConsult, String position) {
        LivingUtils.xiaonengSendBroadcast(context, context.getPackageName() + XIAONENG_SUFFIX, "", skuId, 0, null);
    }
}
