package com.evdanix.module_frame.ai_class;

/**
 * 班级列表切换到 AiClassFrameHelper.getClassListTabIndex() 所指的分类
 */
public class TabIndexChangeEvent {
}
