/*
 * Opens the consultation chat when the broadcast arrives, tagging the visit with the "scene" and
 * "position" extras when both are present.
 */
package com.garvador.app.Tiiku.Duia.KJZ.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.xn.XnChat;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;

/**
 * Description: 接收广播并打开咨询
 */

public class JsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        OnlineConfigAgent.getInstance().getConfigParams(context, "DUIA_CHAT");
        String fromOnwelcome = intent.getStringExtra("scene");
        String jsposition = intent.getStringExtra("position");
        String userId = LoginUtils.getUserId();
        // If either extra is missing or empty, the consult is tracked under the fixed home_page
        // scene and c_t_xhtzx position and nothing is saved. Otherwise both extras are saved as
        // the chat position and also used for tracking.
        if (TextUtils.isEmpty(fromOnwelcome) || TextUtils.isEmpty(jsposition)) {
            XnChat.setChatType(0);
            LoginUtils.trackConsult(0, "报班咨询", "home_page",
                    "c_t_xhtzx", userId);
            XnChat.startChat(context);
        } else {
            LoginUtils.saveXnPosition(fromOnwelcome, jsposition, userId);
            XnChat.setChatType(0);
            LoginUtils.trackConsult(0, "报班咨询", fromOnwelcome, jsposition,
                    userId);
            XnChat.startChat(context);
        }
    }
}
