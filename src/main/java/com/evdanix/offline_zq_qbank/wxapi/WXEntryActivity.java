/*
 * Handles callbacks from WeChat through the ShareSDK handler base class. A message request from
 * WeChat reopens this app at its own launch activity, and a show-message request displays the
 * extInfo text of an app-extension media object as a short toast.
 */
package com.evdanix.offline_zq_qbank.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

@SuppressLint("Registered")
public class WXEntryActivity extends WechatHandlerActivity {


    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        //跳转应用
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        //WXMediaMessage中包含了在微信中发送的数据，是一个封装了的bundle.可以直接获取到其中的数据

        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
