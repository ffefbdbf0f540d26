/*
 * An immutable event that carries the loaded class info by reference. getInfo may return null, so
 * receivers must check it before reading the info.
 */
package com.evdanix.ai_class.event;

import com.evdanix.ai_class.entity.ClassShortInfo;

/**
 * 班级信息已加载（可为空），带上班级信息，供显示分享解锁状态。
 */
public class ShareSaleLockViewEvent {
    private final ClassShortInfo info;

    public ShareSaleLockViewEvent(ClassShortInfo info) {
        this.info = info;
    }

    public ClassShortInfo getInfo() {
        return info;
    }
}
