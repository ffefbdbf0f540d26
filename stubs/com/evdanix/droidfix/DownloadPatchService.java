// Stand-in for DroidFix's DownloadPatchService, which downloads a named patch file for DroidHotFix. No patch is ever
// fetched here: like CheckPatchService it stops at once, so the patch stays marked as not downloaded.
package com.evdanix.droidfix;

public class DownloadPatchService extends CheckPatchService {
}
