/*
 * Public-field record with no behaviour. isAItype tells the two kinds of homework apart, and date
 * is kept as a string.
 */
package com.evdanix.ai_class.entity;

/**
 * 学习报告里的一条作业记录：AI班的作业（isAItype）或题库里的作业试卷，做作业的日期。
 */
public class ClassLearnHWorkBean {
    public boolean isAItype;
    public int courseId;
    public String paperId;
    public String userPaperId;
    public String title;
    public String date;
}
