package com.evdanix.ai_class.event;

/**
 * 点了分享解锁的提示：课程页弹出分享解锁弹窗。
 */
public class ShareSaleLockEvent {
}
