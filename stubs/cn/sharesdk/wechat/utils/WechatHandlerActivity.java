// Stand-in for ShareSDK's WeChat cn.sharesdk.wechat.utils.WechatHandlerActivity: the screen WeChat opens to hand a message
// to the app. No WeChat is on this machine, so no message ever comes: it closes at once.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
