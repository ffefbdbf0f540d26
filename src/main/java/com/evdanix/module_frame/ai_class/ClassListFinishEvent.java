package com.evdanix.module_frame.ai_class;

/**
 * 班级列表有了变化，班级页重新拉取（不在显示时等到回到该页再拉）。
 */
public class ClassListFinishEvent {
}
