// Stand-in for the Xiaomi account SDK's com.xiaomi.account.openauth.XiaomiOAuthException: a failed Xiaomi sign-in call.
package com.xiaomi.account.openauth;

public class XiaomiOAuthException extends Exception {
    public XiaomiOAuthException(String message) {
        super(message);
    }
}
