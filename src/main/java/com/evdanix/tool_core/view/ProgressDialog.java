/*
 * A DialogFragment whose view is built in code. Settings made before display are read when Android
 * creates the view and dialog, and show and dismiss are guarded so repeated or late calls do
 * nothing. The outside-touch setting is applied when the dialog is created and, if it already
 * exists, at once. The dismiss listener runs after the fragment's own dismissal handling.
 */
package com.evdanix.tool_core.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 加载中弹窗：进度圈和一行文字，可设置点外部是否关闭，关闭时回调。
 */
public class ProgressDialog extends DialogFragment {

    /**
     * message and showText are read only in onCreateView, so changing them after the view exists
     * does not change what is shown.
     */
    private String message = "加载中...";
    private boolean showText = true;
    private boolean cancelOutside;
    private DialogInterface.OnDismissListener dismissListener;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    /** 点击弹窗外部是否关闭 */
    public void setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        // getDialog is null before onCreateDialog; the field keeps the value so onCreateDialog can
        // still apply it.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelOutside);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // This is 16 dp in pixels, truncated: density 2.0 gives 32, and density 2.75 gives 44.
        int pad = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        // A translucent black panel; the window behind it is made transparent in onCreateDialog.
        root.setBackgroundColor(Color.parseColor("#CC000000"));
        root.addView(new ProgressBar(inflater.getContext()));
        TextView text = new TextView(inflater.getContext());
        text.setTextColor(Color.WHITE);
        text.setText(message);
        text.setVisibility(showText ? View.VISIBLE : View.GONE);
        root.addView(text);
        return root;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        if (dialog.getWindow() != null) {
            // Removes the default dialog frame so only the dark panel shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /** 已显示时不重复显示 */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // isAdded blocks a second show while the dialog is displayed. isStateSaved skips showing
        // after the host has saved its state, where committing the fragment transaction would
        // throw.
        if (isAdded() || manager.isStateSaved()) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        // Does nothing before show or after a dismissal; dismissAllowingStateLoss lets the dialog
        // close even after state is saved.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The fragment finishes its own dismissal before the listener runs.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
