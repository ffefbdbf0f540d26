/*
 * Confirmation dialog with a cancel button and a leave button; only the leave button runs the
 * Runnable given to getInstance.
 */
package com.evdanix.living_sdk.living.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * 退出直播间前的确认框，确认后执行onLeave。
 */
public class BackAskDialog extends DialogFragment {

    /**
     * Held only in this instance, not in the fragment arguments. A fragment the system recreates
     * has null here, and the null check then lets the dialog just close.
     */
    private Runnable onLeave;

    public static BackAskDialog getInstance(Runnable onLeave) {
        BackAskDialog dialog = new BackAskDialog();
        dialog.onLeave = onLeave;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("确定要退出直播间吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onLeave != null) {
                            // The action runs from the click, and AlertDialog dismisses the dialog
                            // after the button handler.
                            onLeave.run();
                        }
                    }
                })
                .create();
    }
}
