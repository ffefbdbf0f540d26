/*
 * Builds a two-button prompt. A static factory applies cancel rules, gravity and width through
 * init, and chained setters store text, colours and callbacks. createView applies them once when
 * the view is made. Either button runs its own callback and then closes through one shared
 * handler. The optional dismiss listener fires on every close, including back key or outside
 * touch.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.base.ClickCallback;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * 两个按钮的提示弹窗：一行标题，左右两个按钮；点任一按钮先回调再关闭。
 */
public class TwoBtTitleDialog extends BaseDialogHelper {

    private CharSequence title;
    private CharSequence leftText;
    private CharSequence rightText;
    /**
     * 0, the default, keeps the layout's line limit. Any positive value caps the title, for
     * example 2 shows at most two lines.
     */
    private int titleLines;
    /**
     * 0 means unset, so a colour int of 0 is never applied and the layout colour stays.
     */
    private int titleColor;
    /**
     * A resource id, turned into a colour in createView. 0 keeps the layout's colour.
     */
    private int rightColorRes;
    private ClickCallback leftClick;
    private ClickCallback rightClick;
    private DialogInterface.OnDismissListener dismissListener;

    public static TwoBtTitleDialog newInstance(boolean isBack, boolean isTouch, int gravity) {
        return init(new TwoBtTitleDialog(), isBack, isTouch, gravity);
    }

    public static TwoBtTitleDialog getInstance(boolean isBack, boolean isTouch, int gravity) {
        return newInstance(isBack, isTouch, gravity);
    }

    /**
     * Generic so each subclass gets its own type back, for example TwoBtContentDialog.newInstance
     * returns a TwoBtContentDialog without a cast.
     */
    static <T extends TwoBtTitleDialog> T init(T dialog, boolean isBack, boolean isTouch, int gravity) {
        dialog.setCanceledBack(isBack);
        dialog.setCanceledOnTouchOutside(isTouch);
        dialog.setGravity(gravity);
        dialog.setWidth(0.8f);
        return dialog;
    }

    /** 标题为粗体，内容弹窗为常规字体 */
    protected boolean boldText() {
        return true;
    }

    public TwoBtTitleDialog setTitleText(CharSequence title) {
        this.title = title;
        return this;
    }

    public TwoBtTitleDialog setTitleLines(int lines) {
        this.titleLines = lines;
        return this;
    }

    /** 颜色值（不是资源id） */
    public TwoBtTitleDialog setTitleTvColor(int color) {
        this.titleColor = color;
        return this;
    }

    public TwoBtTitleDialog setLeftText(CharSequence text) {
        this.leftText = text;
        return this;
    }

    public TwoBtTitleDialog setRightText(CharSequence text) {
        this.rightText = text;
        return this;
    }

    /** 颜色资源id */
    public TwoBtTitleDialog setRightTextColor(int colorRes) {
        this.rightColorRes = colorRes;
        return this;
    }

    public TwoBtTitleDialog setOnLeftClickListener(ClickCallback callback) {
        this.leftClick = callback;
        return this;
    }

    public TwoBtTitleDialog setOnRightClickListener(ClickCallback callback) {
        this.rightClick = callback;
        return this;
    }

    public TwoBtTitleDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /** 已加入页面但未显示时，从页面上移除 */
    public void remove(FragmentManager manager) {
        // Allows state loss so it does not throw after the host saved its state. The removal runs
        // when the transaction executes, not at once.
        manager.beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_two_bt, container, false);
        TextView titleView = view.findViewById(R.id.tv_two_bt_title);
        TextView leftView = view.findViewById(R.id.tv_two_bt_left);
        TextView rightView = view.findViewById(R.id.tv_two_bt_right);
        titleView.setText(title);
        // The only place the subclass hook is read. Changing boldText has effect only for views
        // built afterwards.
        titleView.setTypeface(boldText() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        if (titleLines > 0) titleView.setMaxLines(titleLines);
        if (titleColor != 0) titleView.setTextColor(titleColor);
        if (leftText != null) leftView.setText(leftText);
        if (rightText != null) rightView.setText(rightText);
        // ContextCompat resolves the id to a colour int against the inflater's context.
        if (rightColorRes != 0) rightView.setTextColor(ContextCompat.getColor(inflater.getContext(), rightColorRes));
        leftView.setOnClickListener(v -> onButton(leftClick, v));
        rightView.setOnClickListener(v -> onButton(rightClick, v));
        return view;
    }

    /**
     * Shared by both buttons: callback first, then close only if still attached, since the
     * callback may already have closed or removed the dialog.
     */
    private void onButton(ClickCallback callback, View v) {
        if (callback != null) callback.onClick(v);
        if (isAdded()) dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base handling for any close, so the listener also hears back-key and
        // outside-touch dismissals, not just button taps.
        if (dismissListener != null) dismissListener.onDismiss(dialog);
    }
}
