/*
 * An AlertDialog whose positive button hands the dialog to the caller's listener.
 */
package com.evdanix.qbankbase.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with one confirming button.
 */
public class MessageDialog extends AlertDialog {

    public interface OnConfirmClickListener {
        void onClick(DialogInterface dialog);
    }

    public MessageDialog(Context context) {
        super(context);
    }

    public void setConfirmButton(String text, final OnConfirmClickListener listener) {
        setButton(BUTTON_POSITIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Called without a null check, so setConfirmButton needs a non-null listener.
                listener.onClick(dialog);
            }
        });
    }
}
