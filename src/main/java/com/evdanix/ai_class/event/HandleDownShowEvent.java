package com.evdanix.ai_class.event;

/**
 * 班级信息已加载，课程页可以处理下载入口的显示。
 */
public class HandleDownShowEvent {
}
