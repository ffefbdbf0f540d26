/*
 * Dispatches requests from the video player by the integer broadcastMeun extra, which is 0 when
 * absent. The cases are login, consultation chat, sharing, the sign-up topic, an ad dialog, an ad
 * web page, and chat with a given xnId. Values with no branch, including the default 0, do
 * nothing. The consultation branches save and track the position extra under the video_index scene
 * before starting the chat, and some branches use VideoPlayActivity.getActivity() instead of the
 * receiver context for UI.
 */
package com.garvador.app.Tiiku.Duia.KJZ.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdanix.library.share.ShareHelper;
import com.evdanix.duiba.kjb_lib.activity.NewsDetailActivity;
import app.common.AppConfig;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.xn.XnChat;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.AdvWebViewActivity;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.garvador.app.Tiiku.Duia.KJZ.util.ActivityJumpUtil;
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.DialogUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.StringCheckUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.WeiboShareContent;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.evdanix.kj.kjb.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Description: 视频接收器
 */

public class VideoReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("broadcastMeun", 0);
        // Read for every type but used only by the consultation branches 2 and 5; it is null when
        // the extra is absent.
        String jsposition = intent.getStringExtra("position");
        // type == 1 跳转登录页面
        if (type == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("task", "finish");
            ActivityJumpUtil.jumpToModule(context,
                    "duia", "login", "scheme", bundle, "video_index", "r_video");
            //跳转到咨询页面
        } else if (type == 5) {
            // appType 为 23 时不打开咨询
            if (AppConfig.appType() == 23) {
                return;
            }
            OnlineConfigAgent.getInstance().getConfigParams(context, "DUIA_CHAT");
            String userId = LoginUtils.getUserId();
            MobclickAgent.onEvent(context, "咨询", "视频咨询");
            LoginUtils.saveXnPosition("video_index", jsposition, userId);
            XnChat.setChatType(0);
            LoginUtils.trackConsult(0, "报班咨询", "video_index",
                    jsposition, userId);
            PreferenceUtils.putInt(AppContextHelper.getContext(), "xnisask", 1);
            // Unlike type 2, type 5 marks xnisask as 1 and starts the chat on the current video
            // activity rather than on the receiver context.
            XnChat.startChat(VideoPlayActivity.getActivity());
        } else if (type == 2) {
            OnlineConfigAgent.getInstance().getConfigParams(context, "DUIA_CHAT");
            String userId = LoginUtils.getUserId();
            MobclickAgent.onEvent(context, "咨询", "视频咨询");
            LoginUtils.saveXnPosition("video_index", jsposition, userId);
            XnChat.setChatType(0);
            LoginUtils.trackConsult(0, "报班咨询", "video_index",
                    jsposition, userId);
            XnChat.startChat(context);
        } else if (type == 3) {
            // Without a network only a toast is shown, on the video activity, and no share is
            // attempted.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.show(VideoPlayActivity.getActivity(), context.getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
            } else {
                String shareTitle = intent.getStringExtra("shareTitle");
                String shareContent = intent.getStringExtra("shareContent");
                String otherUrl = intent.getStringExtra("otherUrl");
                String shareIcon = intent.getStringExtra("shareIcon");
                String weiboContent = intent.getStringExtra("weiboContent");
                String weiboUrl = intent.getStringExtra("weiboUrl");
                // The Weibo text and URL are passed separately from the generic share fields,
                // wrapped in WeiboShareContent.
                ShareHelper.share(context, shareTitle, shareContent, otherUrl, shareIcon, new WeiboShareContent(weiboContent, weiboUrl));
            }
            // 打开视频报班话题
        } else if (type == 4) {
            MobclickAgent.onEvent(context, "咨询", "视频报班");
            Intent intent1 = new Intent(context, NewsDetailActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
// 话题id
            intent1.putExtra("topicId", PreferenceUtils.getInt(context, "ssx_topic", 139044));
            intent1.putExtra("HowManyQuestions", 0);
            intent1.putExtra("paperIdLiao", 0);
// 是否弹评论列表
            intent1.putExtra("isPingLun", false);
            intent1.putExtra("topiIsBaoban", 1);
            context.startActivity(intent1);
// 广告banner
        } else if (type == 8) {
            String adbannerUrl = intent.getStringExtra("adbannerUrl");
            if (StringCheckUtils.isValidUrl(adbannerUrl)) {
                // adclassify defaults to 3 when absent, so a missing extra shows the plain dialog.
                // A value of 4 shows the message dialog with the ssx_sku preference (default 1)
                // passed as a string, and any other value shows nothing.
                if (intent.getIntExtra("adclassify", 3) == 3) {
                    DialogUtils.showDialog(context, null, adbannerUrl, false);
                } else if (intent.getIntExtra("adclassify", 3) == 4) {
                    DialogUtils.showMessageDialog(context, adbannerUrl, false, PreferenceUtils.getInt(context, "ssx_sku", 1) + "");
                }
            }
            // 打开广告网页
        } else if (type == 7) {
            String urlagName = intent.getStringExtra("adbannerUrl");
            // The URL must be non-empty and pass isValidUrl before the ad page opens with ad=1;
            // NEW_TASK is needed because this runs from a receiver context.
            if (!TextUtils.isEmpty(urlagName) && StringCheckUtils.isValidUrl(urlagName)) {
                Intent intent2 = new Intent(context, AdvWebViewActivity.class);
                intent2.putExtra("url", urlagName);
                intent2.putExtra("ad", 1);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
            }
            // 带小能id打开咨询
        } else if (type == 12 || type == 11) {
            String userId = LoginUtils.getUserId();
            LoginUtils.saveXnPosition("video_index", "c_new_video", userId);
            LoginUtils.trackConsultWithXnId(0, intent.getStringExtra("xnId"), "报班咨询", "video_index",
                    "c_new_video", userId);
            XnChat.startChat(context);
        }
    }
}
