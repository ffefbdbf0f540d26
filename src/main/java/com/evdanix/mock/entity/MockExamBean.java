/*
 * Holds one history response as two separate lists, exams and records; nothing here links a record
 * to its exam, and the record list has no setter.
 */
package com.evdanix.mock.entity;

import java.util.List;

/**
 * 用户的模考：各场班级模考与用户的模考记录。
 */
public class MockExamBean {
    private List<ClassMockExamsBean> classMockExams;
    private List<ClassMockExamRecordBean> classMockExamRecord;

    public List<ClassMockExamsBean> getClassMockExams() {
        return classMockExams;
    }

    public void setClassMockExams(List<ClassMockExamsBean> classMockExams) {
        this.classMockExams = classMockExams;
    }

    public List<ClassMockExamRecordBean> getClassMockExamRecord() {
        return classMockExamRecord;
    }
}
