/*
 * Holds the pinned classStudentId values. It has a getter only, and the list is null if it was
 * never filled.
 */
package com.evdanix.ai_class.entity;

import java.util.List;

/**
 * 用户置顶的班级（classStudentId 列表）。
 */
public class ClassesTopEntity {
    private List<Integer> classStudentIdList;

    public List<Integer> getClassStudentIdList() {
        return classStudentIdList;
    }
}
