/*
 * Holds one download task as plain mutable fields: type, state, class and course ids, file name,
 * path and URL, plus descriptive text about the class and course. Each setter stores its value as
 * given, without checks, so callers keep the fields consistent.
 */
package com.evdanix.textdown;

/**
 * 一个下载任务：downType 为任务类型（10/20/30/40/99），classId 以字符串保存，downState 为下载状态。
 */
public class DownTaskEntity {

    private int downType;
    private String classId;
    /**
     * Also written by setLessonId, so the two setters share one value and the later call wins.
     */
    private long courseId;
    private int downState;
    private String fileName;
    private String filePath;
    private String downUrl;
    private String roomId;
    private String courseType;
    private String className;
    private String classTitle;
    private String courseName;
    private String extraJson;
    private int orderNum;

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /** 老师对话的一节：节 id 即任务的 courseId */
    public void setLessonId(int lessonId) {
        this.courseId = lessonId;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}
