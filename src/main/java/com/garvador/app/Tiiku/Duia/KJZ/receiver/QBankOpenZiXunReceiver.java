/*
 * Opens the consultation chat from the question bank, using the QBANK_XN_SOURCE extra as the
 * position under the tiku_index scene.
 */
package com.garvador.app.Tiiku.Duia.KJZ.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.xn.XnChat;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Description: 题库打开咨询广播
 */

public class QBankOpenZiXunReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        OnlineConfigAgent.getInstance().getConfigParams(context, "DUIA_CHAT");
        String xnSource = intent.getStringExtra("QBANK_XN_SOURCE");
        String userId = LoginUtils.getUserId();
        Log.e("qbankboardcast", xnSource);
        MobclickAgent.onEvent(context, "report_xiaoneng", "练习报告咨询规划师");
        // Saves and then tracks the same scene, position and user id. It then sets chat type 0,
        // marks xnisask as 1 and starts the chat.
        LoginUtils.saveXnPosition("tiku_index", xnSource, userId);
        XnChat.setChatType(0);
        LoginUtils.trackConsult(0, "报班咨询", "tiku_index",
                xnSource, userId);
        PreferenceUtils.putInt(AppContextHelper.getContext(), "xnisask", 1);
        XnChat.startChat(context);
    }
}
