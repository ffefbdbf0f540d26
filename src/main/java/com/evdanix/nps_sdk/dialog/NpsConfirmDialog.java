package com.evdanix.nps_sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.evdanix.qbankapp.R;
/**
 * 打分结果提示框；按钮文字为空时用默认的“确定”“取消”。
 */
public class NpsConfirmDialog {
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    private final AlertDialog dialog;

    public NpsConfirmDialog(Context context, String message, String confirmText, String cancelText,
                            final ConfirmListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(TextUtils.isEmpty(confirmText) ? context.getString(R.string.nps_confirm) : confirmText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                listener.onConfirm();
                            }
                        })
                .setNegativeButton(TextUtils.isEmpty(cancelText) ? context.getString(R.string.nps_cancel) : cancelText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                listener.onCancel();
                            }
                        })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
