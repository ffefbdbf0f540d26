/*
 * Turns a large height change of this layout into a keyboard open or close event for one listener.
 */
package com.evdanix.living_sdk.living.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 感知软键盘开合的布局：键盘弹出时布局变矮(KEYBOARD_STATE_SHOW)，收起时变回(KEYBOARD_STATE_HIDE)，
 * 通过onKeyboardsChangeListener告知。
 */
public class InputMethodLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    public interface onKeyboardsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    private onKeyboardsChangeListener listener;

    public InputMethodLayout(Context context) {
        super(context);
    }

    public InputMethodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkeyboarddStateListener(onKeyboardsChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 宽度不变、高度变化超过屏幕的五分之一时算作键盘开合
        if (listener == null || oldh == 0 || w != oldw
                || Math.abs(h - oldh) < getResources().getDisplayMetrics().heightPixels / 5) {
            return;
        }
        listener.onKeyBoardStateChange(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
    }
}
