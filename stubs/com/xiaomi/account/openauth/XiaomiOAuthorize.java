// Stand-in for the Xiaomi account SDK's com.xiaomi.account.openauth.XiaomiOAuthorize: signs in with a Xiaomi account.
// No Xiaomi account service is on this machine, so a sign-in answers with an error and an open-API call fails; nobody
// is signed in.
package com.xiaomi.account.openauth;

import android.app.Activity;
import android.content.Context;

public class XiaomiOAuthorize {
    public static final int ERROR_NO_ACCOUNT_SERVICE = -1;
    private long appId;
    private String redirectUrl;
    private int[] scope;

    public XiaomiOAuthorize setAppId(long appId) {
        this.appId = appId;
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public XiaomiOAuthorize setScope(int[] scope) {
        this.scope = scope;
        return this;
    }

    /**
     * The app id, redirect URL and scope stored above are never read in this stub; the real SDK
     * uses them to start the account sign-in.
     */
    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
        return () -> new XiaomiOAuthResults(ERROR_NO_ACCOUNT_SERVICE, "no Xiaomi account service", null, null, null);
    }

    public XiaomiOAuthFuture<String> callOpenApi(Context context, long appId, String path, String accessToken,
                                                 String macKey, String macAlgorithm) {
        return () -> {
            throw new XiaomiOAuthException("no Xiaomi account service");
        };
    }
}
