/*
 * A centred single-button dialog built through BaseDialogHelper's createView. It reuses the
 * two-button layout, fills in the rule text, hides the cancel button and relabels the confirm
 * button, which only dismisses.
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
 * 抢红包活动规则。
 */
public class ActivityRulDialog extends BaseDialogHelper {

    public static ActivityRulDialog getInstance() {
        ActivityRulDialog dialog = new ActivityRulDialog();
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        // Inflating with the container but attachToRoot false keeps the layout root's parameters
        // without adding the view to the container here.
        View view = inflater.inflate(R.layout.intg_dialog_two_button, container, false);
        ((TextView) view.findViewById(R.id.intg_dialog_content)).setText(R.string.intg_rule_content);
        // GONE rather than INVISIBLE, so the hidden cancel button takes up no space.
        view.findViewById(R.id.intg_dialog_cancel).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.intg_dialog_sure)).setText(R.string.intg_got_it);
        view.findViewById(R.id.intg_dialog_sure).setOnClickListener(v -> dismiss());
        return view;
    }
}
