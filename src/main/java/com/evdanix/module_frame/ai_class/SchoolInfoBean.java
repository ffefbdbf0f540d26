package com.evdanix.module_frame.ai_class;

/**
 * 简历中的院校信息
 */
public class SchoolInfoBean {
}
