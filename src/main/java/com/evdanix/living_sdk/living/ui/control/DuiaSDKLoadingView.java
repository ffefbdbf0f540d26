/*
 * Vertical, centered status overlay with a spinner above white text. showLoading and showError
 * both make the overlay visible and differ only in whether the spinner shows. hide takes the whole
 * overlay out of layout.
 */
package com.evdanix.living_sdk.living.ui.control;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 播放区域上的状态层：加入直播时转圈并显示提示，失败时只显示原因。
 */
public class DuiaSDKLoadingView extends LinearLayout {

    private final ProgressBar progress;
    private final TextView state;

    public DuiaSDKLoadingView(Context context) {
        this(context, null);
    }

    public DuiaSDKLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        state = new TextView(context);
        state.setTextColor(Color.WHITE);
        state.setGravity(Gravity.CENTER);
        addView(progress);
        addView(state);
    }

    public void showLoading(String text) {
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
        state.setText(text);
    }

    public void showError(String text) {
        setVisibility(VISIBLE);
        // Only the spinner is hidden, so the error text stays. A later showLoading makes the
        // spinner visible again.
        progress.setVisibility(View.GONE);
        state.setText(text);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Returns whichever message was set last, loading or error.
     */
    public CharSequence getStateText() {
        return state.getText();
    }
}
