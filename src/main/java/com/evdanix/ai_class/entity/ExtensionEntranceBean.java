/*
 * A read-only holder of the extension-entry flags. It has no setters or constructor, so its fields
 * keep their defaults (false, 0) unless they are filled reflectively.
 */
package com.evdanix.ai_class.entity;

/**
 * 延期入口：是否显示，申请状态（1 已申请）与结果（1 通过）。
 */
public class ExtensionEntranceBean {
    private boolean showEntrance;
    private int delayApplyStatus;
    private int delayApplyResult;

    public boolean isShowEntrance() {
        return showEntrance;
    }

    public int getDelayApplyStatus() {
        return delayApplyStatus;
    }

    public int getDelayApplyResult() {
        return delayApplyResult;
    }
}
