// Stand-in for Tinker's com.tencent.tinker.lib.reporter.DefaultLoadReporter: the default load handler handed to Bugly's
// Beta.installTinker. No patch is ever loaded here, so it only keeps its context.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultLoadReporter {
    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }
}
