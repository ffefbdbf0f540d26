package com.evdanix.module_frame.ai_class;

/**
 * 简历中的求职意向
 */
public class ResumeJobIntensionBean {
}
