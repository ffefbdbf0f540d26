/*
 * Shows a class's name and number, its live end time and its service period in a dialog of width
 * 0.8. Callers create it with newInstance and store the three texts with setContent. createView
 * copies them into the layout when the view is built, and the "know" button only dismisses.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * 班级信息弹窗：班级名-班号、直播结课时间（为空不显示）、服务期。
 */
public class ClassExpireDateDialog extends BaseDialogHelper {

    private String classEnd;
    private String classStop;
    private String title;

    public static ClassExpireDateDialog newInstance() {
        ClassExpireDateDialog dialog = new ClassExpireDateDialog();
        dialog.setWidth(0.8F);
        return dialog;
    }

    /**
     * Call this before the dialog is shown. createView reads these fields once, so a later call
     * does not change a dialog already on screen.
     */
    public void setContent(String classEnd, String classStop, String title) {
        this.classEnd = classEnd;
        this.classStop = classStop;
        this.title = title;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_class_expire_date, container, false);
        ((TextView) view.findViewById(R.id.tv_expire_title)).setText(title);
        TextView endText = view.findViewById(R.id.tv_expire_class_end);
        endText.setText(classEnd);
        // A null or empty end text hides the row instead of showing a blank line, for example when
        // live lessons have not ended yet.
        endText.setVisibility(TextUtils.isEmpty(classEnd) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_expire_class_stop)).setText(classStop);
        view.findViewById(R.id.tv_expire_know).setOnClickListener(v -> dismiss());
        return view;
    }
}
