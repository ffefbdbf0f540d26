package com.evdanix.module_frame.ai_class;

/**
 * 班级有变化（报班、删除等）后发出：班级列表重新加载
 */
public class ClassListFinishEvent {
}
