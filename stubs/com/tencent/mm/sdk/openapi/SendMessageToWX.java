// Stand-in for the old WeChat SDK's (libammsdk) com.tencent.mm.sdk.openapi.SendMessageToWX: a share to a chat (scene 0)
// or to Moments (scene 1).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
