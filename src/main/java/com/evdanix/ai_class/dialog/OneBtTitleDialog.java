/*
 * Builds a one-button prompt. newInstance sets back-key and outside-touch cancelling, gravity and
 * width. The chained setters store the title, button text and callback, and createView applies
 * them when the view is built. A tap runs the callback and then closes.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.base.ClickCallback;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * 一个按钮的提示弹窗：一行标题，一个按钮；点按钮先回调再关闭。
 */
public class OneBtTitleDialog extends BaseDialogHelper {

    private CharSequence title;
    private CharSequence actionText;
    private ClickCallback actionClick;

    public static OneBtTitleDialog newInstance(boolean isBack, boolean isTouch, int gravity) {
        OneBtTitleDialog dialog = new OneBtTitleDialog();
        dialog.setCanceledBack(isBack);
        dialog.setCanceledOnTouchOutside(isTouch);
        dialog.setGravity(gravity);
        dialog.setWidth(0.8f);
        return dialog;
    }

    public OneBtTitleDialog setTitleTxt(CharSequence title) {
        this.title = title;
        return this;
    }

    public OneBtTitleDialog setActionTxt(CharSequence text) {
        this.actionText = text;
        return this;
    }

    public OneBtTitleDialog setActionClick(ClickCallback callback) {
        this.actionClick = callback;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_one_bt, container, false);
        ((TextView) view.findViewById(R.id.tv_one_bt_title)).setText(title);
        TextView actionView = view.findViewById(R.id.tv_one_bt_action);
        // With no button text set, the layout's own text stays.
        if (actionText != null) actionView.setText(actionText);
        actionView.setOnClickListener(v -> {
            if (actionClick != null) actionClick.onClick(v);
            // Checked because the callback may already have closed or removed the dialog. The
            // state-loss variant keeps a tap after the host saved its state from throwing.
            if (isAdded()) dismissAllowingStateLoss();
        });
        return view;
    }
}
