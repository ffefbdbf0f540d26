package com.evdanix.xn;

import android.content.Context;

import com.xiaoneng.XNUtils;

/**
 * 小能在线咨询入口：先设定咨询类型，再打开咨询页
 */
public class XnSdk {

    private static int chatType;

    /** 咨询类型，0为报班咨询 */
    public static void setChatType(int type) {
        chatType = type;
    }

    public static void setMode(int type) {
        setChatType(type);
    }

    public static void setSource(int type) {
        setChatType(type);
    }

    public static void setEntranceType(int type) {
        setChatType(type);
    }

    public static void setPageFlag(int type) {
        setChatType(type);
    }

    public static int getChatType() {
        return chatType;
    }

    /** 打开小能咨询页 */
    public static void startChat(Context context) {
        XNUtils.OpenXiaoNeng(context);
    }

    /** 打开指定接待组的咨询页 */
    public static void startChat(Context context, String settingId) {
        startChat(context);
    }

    public static void start(Context context) {
        startChat(context);
    }

    public static void openChat(Context context) {
        startChat(context);
    }
}
