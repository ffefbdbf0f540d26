/*
 * Asks whether to turn push messages on: the positive button calls the listener's onConfirm, the
 * negative one onCancel. Each show builds a new AlertDialog; with no listener set, either button
 * only closes it.
 */
package com.example.duia.olqbank.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Asked when the reminder time is tapped while reminders are off: turn them on first? */
public class PushTurnOffDialog {
    private final Context context;
    private PushTurnOffListener listener;

    public PushTurnOffDialog(Context context) {
        this.context = context;
    }

    public void setListener(PushTurnOffListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("消息推送已关闭，是否开启？")
                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener field is read at click time, so a listener set after show
                        // but before the tap is still used.
                        if (listener != null) listener.onConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .show();
    }
}
