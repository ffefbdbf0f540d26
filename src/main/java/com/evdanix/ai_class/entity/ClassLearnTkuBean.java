/*
 * Public-field record with no behaviour. The paper and answer-sheet ids are strings, while paper
 * type and subject are ints.
 */
package com.evdanix.ai_class.entity;

/**
 * 学习报告里的一条题库记录：试卷（类型、所属科目），答卷，做题的日期。
 */
public class ClassLearnTkuBean {
    public int paperType;
    public int subId;
    public String paperId;
    public String userPaperId;
    public String paperName;
    public String date;
}
