/*
 * A FrameLayout that stacks a centred TextView title and a start-aligned ImageView button, both
 * built in code in the constructor. The setters return this, so calls chain, as in
 * setTitleText(...).setLeftButton(...). The button stays GONE, taking no space and getting no
 * taps, until setLeftButton is called.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 标题栏：居中的标题，左侧一个图标按钮。
 */
public class TitleView extends FrameLayout {

    private final TextView titleText;
    private final ImageView leftButton;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = new TextView(context);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        leftButton = new ImageView(context);
        // 12dp is converted to pixels with the screen density, for example 36px at density 3, so
        // the touch area reaches beyond the icon on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        leftButton.setPadding(padding, padding, padding, padding);
        leftButton.setVisibility(GONE);
        // MATCH_PARENT height makes the button as tall as the bar, so the tap target spans the
        // bar's full height.
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
    }

    /** 标题文字、字号(sp)与颜色资源 */
    public TitleView setTitleText(String text, int sizeSp, int colorRes) {
        titleText.setText(text);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        // colorRes must be a colour resource id, not a colour value, because
        // ContextCompat.getColor looks it up as a resource and throws if no such resource exists.
        titleText.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    /**
     * Each call replaces both the icon and the listener, so calling it again swaps the button's
     * action.
     */
    public TitleView setLeftButton(int iconRes, OnClickListener listener) {
        leftButton.setImageResource(iconRes);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(VISIBLE);
        return this;
    }
}
