/*
 * Hook that ShareHelper calls after it builds the parameters and before it shares.
 */
package com.evdanix.library.share.selfshare;

import cn.sharesdk.framework.Platform;

/**
 * 选定平台后、分享前的回调，可改分享参数。
 */
public interface OnShareListener {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
