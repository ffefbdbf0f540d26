/*
 * Reuses the bind dialog's layout and teacher picture with a different title and button text. Its
 * button only closes, so a listener passed through setData is never called.
 */
package com.evdanix.ai_class.dialog;

/**
 * 专属特权已开通：显示班主任头像与已开通的说明，点“知道了”关闭。
 */
public class SpecialClassBoundWeChatDialog extends SpecialClassBindWeChatDialog {

    public static SpecialClassBoundWeChatDialog newInstance() {
        SpecialClassBoundWeChatDialog dialog = new SpecialClassBoundWeChatDialog();
        dialog.setWidth(0.8F);
        return dialog;
    }

    @Override
    protected String getTitleText() {
        return "专属特权已开通，班主任会在微信里为你服务";
    }

    @Override
    protected String getActionText() {
        return "知道了";
    }

    @Override
    protected void onAction() {
        dismiss();
    }
}
