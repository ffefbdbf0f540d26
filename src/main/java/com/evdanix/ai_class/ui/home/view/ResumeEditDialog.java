/*
 * Preconfigured two-button dialog. getInstance builds a centered, non-cancelable prompt. The two
 * setters map the left and right buttons to the later and renew callbacks and return this, so
 * calls can be chained.
 */
package com.evdanix.ai_class.ui.home.view;

import android.view.Gravity;

import com.evdanix.ai_class.dialog.TwoBtTitleDialog;
import com.evdanix.tool_core.base.ClickCallback;

/**
 * 续报提示：班级全部过期时弹出，“稍后再说”或“去续报”。
 */
public class ResumeEditDialog extends TwoBtTitleDialog {

    public static ResumeEditDialog getInstance() {
        ResumeEditDialog dialog = new ResumeEditDialog();
        // With both the back key and outside taps disabled, the dialog closes only through one of
        // its two buttons.
        dialog.setCanceledBack(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        dialog.setWidth(0.8f);
        dialog.setTitleText("你的班级已全部过期\n续报后可继续学习").setTitleLines(2).setLeftText("稍后再说").setRightText("去续报");
        return dialog;
    }

    public ResumeEditDialog setOnLaterListener(ClickCallback callback) {
        setOnLeftClickListener(callback);
        return this;
    }

    public ResumeEditDialog setOnResumeListener(ClickCallback callback) {
        setOnRightClickListener(callback);
        return this;
    }
}
