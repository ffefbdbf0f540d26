/*
 * Single no-argument callback, fired once the home dialog is gone.
 */
package com.evdanix.ai_class.ui_new.course.view.special;

/**
 * 专题课首页弹窗关闭时的回调。
 */
public interface HomeDialogListener {
    void onDismiss();
}
