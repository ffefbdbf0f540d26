/*
 * One-method callback that receives each tick value from a delay or timer.
 */
package com.evdanix.tool_core.base;

/**
 * 延时/定时任务回调，在主线程调用，参数为计时器发出的序号。
 */
public interface DelayCallback {
    void onDelay(Long t);
}
