// Stand-in for the Xiaomi account SDK's com.xiaomi.account.openauth.XiaomiOAuthFuture: the later answer of a sign-in
// call.
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public interface XiaomiOAuthFuture<V> {
    V getResult() throws OperationCanceledException, IOException, XiaomiOAuthException;
}
