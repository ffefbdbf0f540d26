/*
 * Holds a teacher's name and picture link for ClassListBean's teacherInfo. The link has no setter,
 * so here only Gson parsing a ClassListBean fills it.
 */
package com.evdanix.module_frame.ai_class;

import java.io.Serializable;

/**
 * 班级的授课老师
 */
public class TeacherInfoBean implements Serializable {

    private String teacherName;
    private String teacherPicUrl;

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherPicUrl() {
        return teacherPicUrl;
    }
}
