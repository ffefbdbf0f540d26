// Stand-in for Tinker's com.tencent.tinker.lib.patch.UpgradePatch:
// the patch step handed to Bugly's Beta.installTinker. No patch is applied here.
package com.tencent.tinker.lib.patch;

public class UpgradePatch {
}
