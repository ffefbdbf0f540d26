package com.evdanix.ai_class.ui.home.event;

/**
 * 置顶的班级变了（新的置顶id已存在 AiClassFrameHelper），班级页据此重排列表。
 */
public class ClassesTopEvent {
}
