/*
 * Builds a platform AlertDialog entirely in its constructor, so the caller only needs to show it.
 * The positive button calls onConfirm(true) and the negative button calls onCancel(false). The
 * dialog closes after either button.
 */
package com.evdanix.duiba.kjb_lib.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Asks to confirm: the title, an optional description, the confirm and cancel words ("确定" and
 * "取消" when empty); with singleButton only the confirm. The answer goes to the listener.
 */
public class ConfirmDialog extends AlertDialog {

	public interface OnConfirmListener {
		void onCancel(boolean isConfirm);

		void onConfirm(boolean isConfirm);
	}

	public ConfirmDialog(Context context, String title, String confirmText, String cancelText, String description,
			boolean singleButton, final OnConfirmListener listener) {
		super(context);
		setTitle(title);
		// A null or empty description leaves out the message area.
		if (!TextUtils.isEmpty(description)) {
			setMessage(description);
		}
		setButton(BUTTON_POSITIVE, TextUtils.isEmpty(confirmText) ? "确定" : confirmText, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) listener.onConfirm(true);
			}
		});
		// In a single-button dialog onCancel is never called. A back press or an outside touch
		// calls neither listener method, because no cancel listener is set.
		if (!singleButton) {
			setButton(BUTTON_NEGATIVE, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) listener.onCancel(false);
				}
			});
		}
	}
}
