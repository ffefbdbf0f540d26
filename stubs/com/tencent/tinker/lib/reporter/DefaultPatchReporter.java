// Stand-in for Tinker's com.tencent.tinker.lib.reporter.DefaultPatchReporter: the default patch handler handed to
// Bugly's Beta.installTinker. No patch is ever loaded here, so it only keeps its context.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultPatchReporter {
    protected final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }
}
