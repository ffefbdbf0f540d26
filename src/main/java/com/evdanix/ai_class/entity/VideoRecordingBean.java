/*
 * Public mutable fields with no accessors. The date is a raw string and is not parsed here.
 */
package com.evdanix.ai_class.entity;

/**
 * 学习报告里的一条课程学习记录：哪个班级的哪节课，学习的日期。
 */
public class VideoRecordingBean {
    public int classId;
    public int courseId;
    public String courseName;
    public String chapterName;
    public String date;
}
