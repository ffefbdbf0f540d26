/*
 * Drawable ids for the default share items' icons, taken from the app's R.
 */
package com.evdanix.library.share.selfshare;

import com.evdanix.qbankapp.R;

/**
 * 分享面板上各平台的图标。
 */
public class ShareIconRes {

    public static final int WECHAT = R.drawable.share_wechat;
    public static final int WECHAT_MOMENTS = R.drawable.share_wechat_moments;
}
