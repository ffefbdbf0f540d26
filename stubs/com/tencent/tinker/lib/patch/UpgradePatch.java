// Stand-in for Tinker's com.tencent.tinker.lib.patch.UpgradePatch (the code's obfuscated com.tencent.tinker.lib.c.f_2):
// the patch step handed to Bugly's Beta.installTinker. No patch is applied here.
package com.tencent.tinker.lib.patch;

public class UpgradePatch {
}
