/*
 * Holds one in-progress handout download as a plain mutable bean; TextDownTaskInfoDao copies each
 * field to and from the column of the same name.
 */
package com.evdanix.textdown.download.courseware;

/**
 * 一个正在进行的讲义（PDF）下载任务。downType：0 课程讲义，6 老师对话讲义；
 * downState 1 为下载中，4 为下载失败；下载完成后任务删除，记录（TextDownBean）的 downState 记为 1。
 */
public class TextDownTaskInfo {

    /**
     * Null until the row is inserted; the DAO then sets the generated row id, and a null id means
     * the entity has no key yet.
     */
    private Long id;
    private long courseId;
    private int classId;
    private int downType;
    private int downState;
    /**
     * downUrl and filePath may be null; they are then stored as NULL columns.
     */
    private String downUrl;
    private String filePath;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
