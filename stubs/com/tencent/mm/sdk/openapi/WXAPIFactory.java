// Stand-in for the old WeChat SDK's (libammsdk) com.tencent.mm.sdk.openapi.WXAPIFactory: makes the link to the WeChat app.
// No WeChat app is on this machine: the link says so, and nothing sent reaches WeChat (nothing shared, nothing paid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The checkSignature flag is ignored here, while the WeChat SDK uses it to check the installed
 * WeChat app's signature.
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }
        };
    }
}
