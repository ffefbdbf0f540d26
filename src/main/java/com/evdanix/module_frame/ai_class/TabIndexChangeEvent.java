package com.evdanix.module_frame.ai_class;

/**
 * 班级页切到 AiClassFrameHelper.getClassListTabIndex() 所指的页签。
 */
public class TabIndexChangeEvent {
}
