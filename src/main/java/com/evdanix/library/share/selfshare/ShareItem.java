/*
 * Immutable description of one share-dialog entry.
 */
package com.evdanix.library.share.selfshare;

import android.view.View;

/**
 * 分享面板的一项：名称、图标、ShareSDK平台名；给了点击监听时点它只走监听，不分享。
 */
public class ShareItem {

    private final String name;
    private final int icon;
    private final String platform;
    /**
     * When null, ShareHelper shares to platform; when set, ShareHelper calls onClick(null), so the
     * listener must accept a null view.
     */
    private final View.OnClickListener onClickListener;

    public ShareItem(String name, int icon, String platform, View.OnClickListener onClickListener) {
        this.name = name;
        this.icon = icon;
        this.platform = platform;
        this.onClickListener = onClickListener;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getPlatform() {
        return platform;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
