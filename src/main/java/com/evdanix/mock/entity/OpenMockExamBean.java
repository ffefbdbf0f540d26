/*
 * Holds one open mock exam response: its id, its exams, and the user's records as a separate list
 * that is not linked to the exams here. The id and the record list have no setters, so only
 * reflection, as in JSON parsing, fills them.
 */
package com.evdanix.mock.entity;

import java.util.List;

/**
 * 一个开放模考：其中的各场模考与用户在其中的模考记录。
 */
public class OpenMockExamBean {
    private int openMockExamId;
    private List<ClassMockExamsBean> classMockExams;
    private List<ClassMockExamRecordBean> classMockExamRecord;

    public int getOpenMockExamId() {
        return openMockExamId;
    }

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
