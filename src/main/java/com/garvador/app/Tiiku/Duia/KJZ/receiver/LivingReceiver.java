/*
 * Opens the consultation chat from the live-class screens. The str_tongji label of the entry point
 * is mapped to a position code, and that position is saved and tracked under the live_index scene
 * before the chat starts. A label with no match leaves the position as an empty string.
 */
package com.garvador.app.Tiiku.Duia.KJZ.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.AppConfig;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.xn.XnChat;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LivingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // appType 为 23 时不打开咨询
        if (AppConfig.appType() == 23) {
            return;
        }
        MobclickAgent.onEvent(context, "咨询", "公开课和优惠卷");
        OnlineConfigAgent.getInstance().getConfigParams(context, "DUIA_CHAT");
        String position = intent.getStringExtra("str_tongji");
        String jsposition = "";
        // These are separate ifs rather than else-ifs, but the labels are all distinct, so at most
        // one matches; for example "直播底部" gives "c_b".
        if (position.equals("回放底部")) {
            jsposition = "c_playback_live";
        }
        if (position.equals("回放底部聊天")) {
            jsposition = "c_playbackb_live";
        }
        if (position.equals("直播领取资料")) {
            jsposition = "c_interactiondata_live";
        }
        if (position.equals("直播领取优惠券")) {
            jsposition = "c_interactiondiscount_live";
        }
        if (position.equals("直播倒计时通知")) {
            jsposition = "c_enter_live";
        }
        if (position.equals("直播小能通知")) {
            jsposition = "c_receive_live";
        }
        if (position.equals("直播离开")) {
            jsposition = "c_out_live";
        }
        if (position.equals("直播底部")) {
            jsposition = "c_b";
        }
        String userId = LoginUtils.getUserId();
        // The same live_index scene and position are then passed to trackConsult, so the saved and
        // tracked values agree.
        LoginUtils.saveXnPosition("live_index", jsposition, userId);
        Map<String, String> map = new HashMap<>();
        map.put("Where", "Living");
        MobclickAgent.onEvent(context, "XNChat", map);
        LoginUtils.trackConsult(0, "报班咨询", "live_index",
                jsposition, userId);
        // Sets the xnisask preference to 1 through the application context just before the chat
        // opens.
        PreferenceUtils.putInt(AppContextHelper.getContext(), "xnisask", 1);
        XnChat.startChat(context);
    }
}
