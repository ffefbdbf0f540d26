// Stand-in for ImmersionBar 2 (com.gyf.barlibrary.ImmersionBar, unserved): hands each setting on to the served
// ImmersionBar 3 (com.gyf.immersionbar.ImmersionBar), which colours the status and navigation bars.
package com.gyf.barlibrary;

import android.app.Activity;

/**
 * Only these settings exist in this stub, each passed straight to ImmersionBar 3, which applies
 * it; ImmersionBar 2 itself offers many more.
 */
public class ImmersionBar {
    private final com.gyf.immersionbar.ImmersionBar bar;

    private ImmersionBar(com.gyf.immersionbar.ImmersionBar bar) {
        this.bar = bar;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(activity));
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        bar.fitsSystemWindows(fits);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        bar.statusBarDarkFont(isDarkFont, statusAlpha);
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        bar.statusBarColor(statusBarColorRes);
        return this;
    }

    public ImmersionBar navigationBarEnable(boolean enable) {
        bar.navigationBarEnable(enable);
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        bar.keyboardEnable(enable);
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable, int keyboardMode) {
        bar.keyboardEnable(enable, keyboardMode);
        return this;
    }

    public void init() {
        bar.init();
    }
}
