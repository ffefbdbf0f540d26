/*
 * One-method listener that ViewClickHelper invokes with the clicked view.
 */
package com.evdanix.tool_core.base;

import android.view.View;

/**
 * 点击回调，经{@link com.evdanix.tool_core.helper.ViewClickHelper}防抖后调用。
 */
public interface ClickCallback {
    void onClick(View v);
}
