package com.evdanix.mock.entity;

import java.util.List;

/**
 * 一个开放模考与用户在其中的模考记录。
 */
public class OpenMockExamBean {
    private int openMockExamId;
    private List<ClassMockExamRecordBean> classMockExamRecord;

    public int getOpenMockExamId() {
        return openMockExamId;
    }

    public List<ClassMockExamRecordBean> getClassMockExamRecord() {
        return classMockExamRecord;
    }
}
