/*
 * A dialog fragment built through chained setters: each stores a value in a field and returns the
 * dialog, and onCreateView copies the fields into the layout. Set everything before the dialog is
 * shown, because values set after the view exists are not applied to it.
 */
package com.evdanix.teacher.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evdanix.teacher.R;

/**
 * 提示对话框：标题、内容，左边"取消"、右边的按钮（文字可设）；两个按钮的点击由调用的人给出。
 */
public class NoticeDialog extends DialogFragment {

    private String title;
    private String content;
    private String right;
    /**
     * Either listener may be null; that button then does nothing when tapped.
     */
    private View.OnClickListener cancelListener;
    private View.OnClickListener sureListener;

    public NoticeDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    public NoticeDialog setDialogContent(String content) {
        this.content = content;
        return this;
    }

    public NoticeDialog setDialogRight(String right) {
        this.right = right;
        return this;
    }

    public NoticeDialog setCancelOnClickListener(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public NoticeDialog setSureOnClickListener(View.OnClickListener listener) {
        sureListener = listener;
        return this;
    }

    /**
     * The dialog never dismisses itself, so a listener that should close it must call dismiss.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.teacher_dialog_notice, container, false);
        ((TextView) view.findViewById(R.id.tv_notice_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_notice_content)).setText(content);
        TextView sure = view.findViewById(R.id.tv_notice_right);
        // A null text leaves the right button blank.
        sure.setText(right);
        view.findViewById(R.id.tv_notice_cancel).setOnClickListener(cancelListener);
        sure.setOnClickListener(sureListener);
        return view;
    }
}
