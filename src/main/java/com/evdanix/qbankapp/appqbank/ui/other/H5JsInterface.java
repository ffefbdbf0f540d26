/*
 * Exposes two methods to page script. The mini-program values come from the constructor, not from
 * the script.
 */
package com.evdanix.qbankapp.appqbank.ui.other;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.evdanix.qbankapp.appqbank.utils.MiniProgramHelper;

/**
 * 网页脚本可调用的对象（supportJs）：打开页面给定的微信小程序（wx_path、wx_originalId），关闭页面。
 */
public class H5JsInterface {

    private final Activity activity;
    private final H5ShareView view;
    private final String wxPath;
    private final String wxOriginalId;

    public H5JsInterface(Activity activity, H5ShareView view, String wxPath, String wxOriginalId) {
        this.activity = activity;
        this.view = view;
        this.wxPath = wxPath;
        this.wxOriginalId = wxOriginalId;
    }

    @JavascriptInterface
    public void openMiniProgram() {
        // Without an original id nothing opens; a null path is sent as an empty string.
        if (wxOriginalId != null) {
            MiniProgramHelper.INSTANCE.open(activity, wxPath == null ? "" : wxPath, wxOriginalId);
        }
    }

    @JavascriptInterface
    public void close() {
        // JavascriptInterface methods are called off the UI thread, so finishing is posted to the
        // UI thread.
        activity.runOnUiThread(view::finishActivity);
    }
}
