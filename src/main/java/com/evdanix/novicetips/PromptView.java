package com.evdanix.novicetips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 新手提示条：页面上的一句提示（文字在布局里），用户做了提示的事后收起。
 */
public class PromptView extends TextView {

    public PromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
