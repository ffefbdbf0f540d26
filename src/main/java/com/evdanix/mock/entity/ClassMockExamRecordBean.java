package com.evdanix.mock.entity;

/**
 * 用户的一条模考记录：c 为所属班级模考的 id，mockExamId 为开放模考的 id。
 */
public class ClassMockExamRecordBean {
    private String c;
    private int mockExamId;

    public String getC() {
        return c;
    }

    public int getMockExamId() {
        return mockExamId;
    }
}
