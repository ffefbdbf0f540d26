/*
 * Chained setters collect the dialog settings, and show() turns them into a platform AlertDialog.
 * The builder holds no dialog itself, so each show() call creates and displays a new one from the
 * current settings.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 确认弹窗的构建：标题、内容、一个或两个按钮（确认、取消）及其文字；按钮点击后弹窗关闭并回调监听。
 */
public class ConfirmDialogBuilder {

    public interface OnButtonClickListener {
        void onCancel();

        void onConfirm();
    }

    private final Context context;
    private String title;
    private String content;
    /**
     * The defaults give two buttons with the texts 取消 and 确定, and a dialog that the back key can
     * close.
     */
    private int buttonCount = 2;
    private String cancelText = "取消";
    private String confirmText = "确定";
    private boolean cancelable = true;
    private OnButtonClickListener listener;

    public ConfirmDialogBuilder(Context context) {
        this.context = context;
    }

    public ConfirmDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialogBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    /** 1 只有确认按钮，2 确认与取消 */
    public ConfirmDialogBuilder setButtonCount(int buttonCount) {
        this.buttonCount = buttonCount;
        return this;
    }

    public ConfirmDialogBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmDialogBuilder setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ConfirmDialogBuilder setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public AlertDialog show() {
        // Closing with the back key calls neither listener method, because only the button clicks
        // are wired to the listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, (dialog, which) -> {
                    if (listener != null) listener.onConfirm();
                });
        // Any count below 2, including 0, shows only the confirm button.
        if (buttonCount > 1) {
            builder.setNegativeButton(cancelText, (dialog, which) -> {
                if (listener != null) listener.onCancel();
            });
        }
        return builder.show();
    }
}
