// Stand-in for Tinker's com.tencent.tinker.lib.listener.DefaultPatchListener: the default patch-request handler handed
// to Bugly's Beta.installTinker. No patch is ever loaded here, so it only keeps its context.
package com.tencent.tinker.lib.listener;

import android.content.Context;

public class DefaultPatchListener {
    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }
}
