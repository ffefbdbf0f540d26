/*
 * A frame layout built in code that holds one default-size progress spinner centered inside it.
 */
package com.evdanix.living_sdk.living.ui.control;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 切换主画面时盖在上面的缓冲圈。
 */
public class DuiaSDKBufferView extends FrameLayout {

    public DuiaSDKBufferView(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
