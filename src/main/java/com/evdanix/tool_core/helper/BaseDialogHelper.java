/*
 * Builds a DialogFragment whose appearance is set through setters and applied in two stages.
 * onCreateDialog fixes the behaviour that belongs to the Dialog itself: no title, whether an
 * outside touch cancels it, and whether Back is swallowed. onStart then styles the window each
 * time the dialog starts: transparent background, gravity, width, animation and dim. The setters
 * should be called before the dialog is shown, since the values are read only in those two
 * callbacks.
 */
package com.evdanix.tool_core.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 弹窗基类：子类在{@link #createView}里给出内容；可设置位置、宽度(屏幕宽的比例)、
 * 动画、背景变暗、返回键与点外部是否关闭。
 */
public abstract class BaseDialogHelper extends DialogFragment {

    /**
     * Defaults: centred, content width, no custom animation, dimmed, and closable by Back or by an
     * outside touch.
     */
    private int gravity = Gravity.CENTER;
    private float width;
    private int animations;
    private boolean dimEnabled = true;
    private boolean canceledBack = true;
    private boolean canceledOnTouchOutside = true;

    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup container);

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /** 宽度为屏幕宽度的比例，0为内容宽度 */
    public void setWidth(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    public void setAnimations(int animations) {
        this.animations = animations;
    }

    public void setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
    }

    public boolean isDimEnabled() {
        return dimEnabled;
    }

    /** 返回键是否关闭 */
    public void setCanceledBack(boolean canceledBack) {
        this.canceledBack = canceledBack;
    }

    public boolean isCanceledBack() {
        return canceledBack;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(getContext(), inflater, container);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Returning true consumes Back, so the dialog stays open when canceledBack is
                // false; other keys, and Back when canceledBack is true, fall through to normal
                // handling.
                return keyCode == KeyEvent.KEYCODE_BACK && !canceledBack;
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        // If there is no dialog or no window, there is nothing to style.
        if (window == null) {
            return;
        }
        // A transparent window background leaves only the content view's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        // Width is a fraction of the screen: 0.8 on a 1080-pixel-wide screen gives (int)(1080 ×
        // 0.8) = 864 pixels, while 0 or less keeps wrap-content.
        params.width = width > 0
                ? (int) (getResources().getDisplayMetrics().widthPixels * width)
                : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (animations != 0) {
            params.windowAnimations = animations;
        }
        if (!dimEnabled) {
            // Only turning dim off is written; when dim is enabled, the window keeps its default
            // dim amount.
            params.dimAmount = 0f;
        }
        window.setAttributes(params);
    }
}
