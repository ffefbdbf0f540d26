/*
 * Shows a focusable popup with one button for each share platform and a cancel button, and the
 * popup itself handles all four clicks. A platform button builds a one-key share of the app's
 * download page for that platform only. Every click, cancel included, then closes the window. The
 * window holds on to the activity it was made with, which supplies the package name, the share
 * strings and the context that shows the share.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.utils.AppInfoUtils;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** The about page's share window: shares the app's download page to WeChat, Moments or QQ. */
public class ErrorWrongPage extends PopupWindow implements View.OnClickListener {
    private final Activity activity;

    public ErrorWrongPage(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.olqbank_share_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // A fully transparent background; on a PopupWindow, having a background is what lets a
        // touch outside or the back key close the focusable window.
        setBackgroundDrawable(new ColorDrawable(0));
        View view = getContentView();
        view.findViewById(R.id.share_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_moments).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_wechat) {
            share(Wechat.NAME);
        } else if (id == R.id.share_moments) {
            share(WechatMoments.NAME);
        } else if (id == R.id.share_qq) {
            share(QQ.NAME);
        }
        // Runs for every click, including an unknown id or cancel, so the popup never stays open
        // after a tap.
        dismiss();
    }

    private void share(String platform) {
        // The page address ends in this app's own package name, so each build shares its own
        // listing.
        String url = "http://a.app.qq.com/o/simple.jsp?pkgname=" + AppInfoUtils.getPackageName(activity);
        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        // Fixing one platform makes OnekeyShare share straight to it instead of offering its
        // platform list; the same address serves as both the title link and the content link.
        oks.setPlatform(platform);
        oks.setTitle(activity.getString(R.string.app_share_title));
        oks.setTitleUrl(url);
        oks.setText(activity.getString(R.string.app_share_content));
        oks.setUrl(url);
        oks.show(activity);
    }
}
