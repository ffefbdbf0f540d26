/*
 * Holder of the callback type used by TextViewUtil.delay.
 */
package com.evdanix.living_sdk.core.util;

/**
 * 延时任务的回调，t为计时器发出的值。
 */
public class DelayTask {

    public interface DelayCallback {
        void onDelay(Long t);
    }
}
