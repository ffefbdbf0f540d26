/*
 * Handles messages passed in by the WeChat SDK handler activity. A get-message request relaunches
 * this app through its own launch intent. A show-message request shows the extInfo text of an
 * app-extend payload as a short toast.
 */
package com.evdanix.kj.kjb.activity.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Any other payload, or a null message or media object, is ignored, so no toast appears.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
