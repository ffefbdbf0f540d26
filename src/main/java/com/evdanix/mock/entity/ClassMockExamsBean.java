package com.evdanix.mock.entity;

/**
 * 班级的一场模考，带上用户在这场模考的记录（MockExamApi.linkClassMockExamRecords 关联）。
 */
public class ClassMockExamsBean {
    private int id;
    private ClassMockExamRecordBean classMockExamRecordBean;

    public int getId() {
        return id;
    }

    public ClassMockExamRecordBean getClassMockExamRecordBean() {
        return classMockExamRecordBean;
    }

    public void setClassMockExamRecordBean(ClassMockExamRecordBean classMockExamRecordBean) {
        this.classMockExamRecordBean = classMockExamRecordBean;
    }
}
