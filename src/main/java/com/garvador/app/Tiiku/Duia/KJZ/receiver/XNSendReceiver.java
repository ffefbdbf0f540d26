/*
 * Reports a chat consultation event. The scene, position and serial number read through
 * XnTongjiUtils are sent with the fixed "econsult" type and the user's token, name, phone, email
 * and QQ from LoginUtils. The broadcast's intent is not read.
 */
package com.garvador.app.Tiiku.Duia.KJZ.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.xntongji.XnTongjiCall;
import com.evdanix.xntongji.XnTongjiUtils;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;

/**
 * 小能的埋点上报  的广播接收者
 */

public class XNSendReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String from = XnTongjiUtils.getScene(context);
        String position = XnTongjiUtils.getPosition(context);
        String brandChannelId = XnTongjiUtils.getSerialNumber(context);
        XnTongjiCall.consultation(AppContextHelper.getContext(), LoginUtils.getUserToken(), from, position,
                "econsult", brandChannelId,
                LoginUtils.getUserName(), LoginUtils.getUserPhone(), LoginUtils.getUserEmail(), LoginUtils.getUserQq());
    }
}
