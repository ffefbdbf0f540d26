/*
 * Implemented by the web page screen; H5JsInterface calls it on the UI thread.
 */
package com.evdanix.qbankapp.appqbank.ui.other;

/**
 * 网页里的脚本（H5JsInterface）要求关闭的网页页面。
 */
public interface H5ShareView {

    void finishActivity();
}
