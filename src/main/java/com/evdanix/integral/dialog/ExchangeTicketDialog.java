/*
 * Builds a centered confirmation dialog from the shared two-button layout and fills its message
 * with the text stored by setContentTv. Cancel dismisses the dialog. Confirm only calls the
 * OnExchangeListener and leaves the dialog open, so the listener's owner must dismiss it.
 * createView reads content once, so set it before the dialog is shown.
 */
package com.evdanix.integral.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.integral.R;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * 确认用积分兑换入场券。
 */
public class ExchangeTicketDialog extends BaseDialogHelper {
    public interface OnExchangeListener {
        void onExchange();
    }

    private String content = "";
    private OnExchangeListener listener;

    public static ExchangeTicketDialog getInstance() {
        ExchangeTicketDialog dialog = new ExchangeTicketDialog();
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    public void setContentTv(String content) {
        this.content = content;
    }

    public void setOnExchangeListener(OnExchangeListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.intg_dialog_two_button, container, false);
        ((TextView) view.findViewById(R.id.intg_dialog_content)).setText(content);
        view.findViewById(R.id.intg_dialog_cancel).setOnClickListener(v -> dismiss());
        // With no listener registered, a tap on confirm does nothing at all.
        view.findViewById(R.id.intg_dialog_sure).setOnClickListener(v -> {
            if (listener != null) listener.onExchange();
        });
        return view;
    }
}
