/*
 * Opens the XnChat customer-service chat. It shows the loading view, sets the source and starts
 * the chat, then hides the loading view straight away. skuId and classScheduleId are not used.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;

import com.evdanix.xn.XnChat;

import share.ShareView;

/**
 * 班级的教务服务：打开在线客服（小能），来源为班级与课表。
 */
public class SobotHelper {

    /**
     * loadingView may be null. The chat then opens without any loading indicator.
     */
    public static void serviceByNet(Context context, int source, int skuId, ShareView loadingView, String classScheduleId) {
        if (loadingView != null) loadingView.showShareLoading();
        XnChat.setSource(source);
        XnChat.startChat(context);
        if (loadingView != null) loadingView.hideShareLoading();
    }
}
