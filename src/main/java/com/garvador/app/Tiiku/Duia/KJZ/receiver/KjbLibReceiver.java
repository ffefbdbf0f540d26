/*
 * Routes broadcasts whose action is the package name plus a ".kjb." suffix to one of four app
 * actions: restart at the welcome screen, open the login module, open the consultation chat, or
 * share a post. Empty actions, or actions that match none of the four, do nothing. Each branch
 * builds its own intent or bundle and hands it to the app's helpers.
 */
package com.garvador.app.Tiiku.Duia.KJZ.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.xn.XnChat;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.WelcomeActivity;
import com.garvador.app.Tiiku.Duia.KJZ.util.ActivityJumpUtil;
import com.garvador.app.Tiiku.Duia.KJZ.util.ShareHelper;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.umeng.analytics.MobclickAgent;

public class KjbLibReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Null or empty actions stop here, before the equals calls below would be made on null.
        if (!TextUtils.isEmpty(action)) {
            Log.e("KjbLibReceiver", "action = " + action);
            if (action.equals(context.getPackageName() + ".kjb.restartApp")) {
                Intent i = new Intent(context, WelcomeActivity.class);
                // NEW_TASK is required because the activity is started from a receiver context
                // rather than from an activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else if (action.equals(context.getPackageName() + ".kjb.login")) {
                Bundle bundle = new Bundle();
                // task=finish travels to the login module in the bundle; the fixed bbs_index and
                // r_forum tags go to ActivityJumpUtil as its last two arguments.
                bundle.putString("task", "finish");
                ActivityJumpUtil.jumpToModule(context,
                        "duia", "login", "scheme", bundle, "bbs_index", "r_forum");
            } else if (action.equals(context.getPackageName() + ".kjb.xiaoneng")) {
                OnlineConfigAgent.getInstance().getConfigParams(context, "DUIA_CHAT");
                XnChat.setChatType(0);
                LoginUtils.trackConsult(0, "报班咨询", "home_page",
                        "c_t_xhtzx", LoginUtils.getUserId());
                XnChat.startChat(context);
            } else if (action.equals(context.getPackageName() + ".kjb.share")) {
                Bundle bundle = intent.getBundleExtra("bundle");
                // A missing bundle skips both the analytics event and the share; keys absent from
                // the bundle come through as null.
                if (bundle != null) {
                    MobclickAgent.onEvent(context, "tiezi_share", "帖子分享");
                    String shareTitle = bundle.getString("shareTitle");
                    String shareText = bundle.getString("shareText");
                    String shareTitleImgUrl = bundle.getString("shareTitleImgUrl");
                    String shareUrl = bundle.getString("shareUrl");
                    // shareUrl fills three argument slots, and the description and app name come
                    // from string resources.
                    ShareHelper.share(context, shareTitle, shareUrl, shareText, shareTitleImgUrl,
                            "", shareUrl, context.getString(R.string.sharedes), context.getString(R.string.app_name), shareUrl);
                }
            }
        }
    }
}
