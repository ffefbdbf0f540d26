/*
 * A plain entity that TextDownBeanDao maps to one row of TEXT_DOWN_BEAN, with one field per column
 * in the same order.
 */
package com.evdanix.textdown;

/**
 * 一份下载到本地的讲义（PDF）的记录。downType：0 课程讲义，6 老师对话讲义；
 * downState 1 为下载完成（有的调用处写作 downloadState）。
 */
public class TextDownBean {

    /**
     * Null until the row is inserted. A null id lets SQLite assign the next key, which the DAO
     * then writes back through setId.
     */
    private Long id;
    private long courseWareId;
    private long courseId;
    private int classId;
    private int downType;
    private int downState;
    private String downloadUrl;
    private String filePath;
    private String fileName;

    /**
     * The DAO builds entities through this empty constructor and fills them with setters when
     * reading rows.
     */
    public TextDownBean() {
    }

    /**
     * Arguments follow the table's column order, with id first; pass null as id for a row not yet
     * inserted.
     */
    public TextDownBean(Long id, long courseWareId, long courseId, int classId, int downType, int downState,
                        String downloadUrl, String filePath, String fileName) {
        this.id = id;
        this.courseWareId = courseWareId;
        this.courseId = courseId;
        this.classId = classId;
        this.downType = downType;
        this.downState = downState;
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCourseWareId() {
        return courseWareId;
    }

    public void setCourseWareId(long courseWareId) {
        this.courseWareId = courseWareId;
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

    /**
     * getDownloadState, setDownloadState and downloadState are other names for downState. All of
     * them read or write the same field, so a value set through one is seen by the others.
     */
    public int getDownloadState() {
        return downState;
    }

    public void setDownloadState(int downloadState) {
        this.downState = downloadState;
    }

    public int downloadState() {
        return downState;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Another name for getDownloadUrl, returning the same field.
     */
    public String getDownUrl() {
        return downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
