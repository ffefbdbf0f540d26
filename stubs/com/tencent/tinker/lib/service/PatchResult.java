// Stand-in for Tinker's com.tencent.tinker.lib.service.PatchResult (the code's obfuscated com.tencent.tinker.lib.service.a_2;
// its field `a` is isSuccess): the outcome of a patch, the type of Bugly's TinkerPatchResultListener.onPatchResult.
package com.tencent.tinker.lib.service;

import java.io.Serializable;

public class PatchResult implements Serializable {
    public boolean isSuccess;
    public String rawPatchFilePath;
    public long costTime;
    public Throwable e;
}
