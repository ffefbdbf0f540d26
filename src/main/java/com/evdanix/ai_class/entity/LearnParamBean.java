/*
 * Carries one class's identifiers and display data to the screens that load its schedule. Only the
 * five ids come through the constructor. Everything else, such as the cache interval, names,
 * images, sku and schedule ids, has no setter. Those fields are filled only when the object is
 * built reflectively, for example by JSON parsing, and otherwise stay 0 or null. Being
 * Serializable lets the object be handed between components as a single value.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

/**
 * 取班级课表的参数：审核班级（auditClassId 不为 0）用审核班级的课表。
 */
public class LearnParamBean implements Serializable {

    private int classId;
    private int auditClassId;
    private int classStudentId;
    /**
     * userId is a long while the other ids are ints, so it must not be narrowed when it is copied.
     */
    private long userId;
    private int studentId;
    /** 课程缓存的有效天数，99999为不可缓存 */
    private int downloadInterval;
    private int classTypeId;
    private String className;
    private String classNo;
    private String classImg;
    private int skuId;
    private String classTypeCoverWebUrl;
    private String baseScheduleUuid;
    private int classScheduleId;

    /**
     * This leaves downloadInterval at 0 rather than 99999. A bean built here therefore reads as
     * cacheable with a zero-day interval until another path sets the field.
     */
    public LearnParamBean(int classId, int auditClassId, int classStudentId, long userId, int studentId) {
        this.classId = classId;
        this.auditClassId = auditClassId;
        this.classStudentId = classStudentId;
        this.userId = userId;
        this.studentId = studentId;
    }

    public int getClassId() {
        return classId;
    }

    public int getAuditClassId() {
        return auditClassId;
    }

    public int getClassStudentId() {
        return classStudentId;
    }

    public long getUserId() {
        return userId;
    }

    public int getStudentId() {
        return studentId;
    }

    public int getDownloadInterval() {
        return downloadInterval;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassNo() {
        return classNo;
    }

    public String getClassImg() {
        return classImg;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getClassTypeCoverWebUrl() {
        return classTypeCoverWebUrl;
    }

    public String getBaseScheduleUuid() {
        return baseScheduleUuid;
    }

    public int getClassScheduleId() {
        return classScheduleId;
    }
}
