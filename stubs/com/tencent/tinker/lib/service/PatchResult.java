// Stand-in for Tinker's com.tencent.tinker.lib.service.PatchResult: the outcome of a patch, the type of Bugly's
// TinkerPatchResultListener.onPatchResult.
package com.tencent.tinker.lib.service;

import java.io.Serializable;

public class PatchResult implements Serializable {
    public boolean isSuccess;
    public String rawPatchFilePath;
    public long costTime;
    public Throwable e;
}
