/*
 * Holds one row of per-user chapter play state: dicCodeId, course, user, row id and an int finish
 * flag. PlayStateChapterByUserDao builds it through the five-argument constructor and refills it
 * through the setters.
 */
package com.evdanix.video.bean;

/**
 * 课程视频播放状态
 *
 */
public class PlayStateChapterByUser {
    public int dicCodeId;
    public int courseId;
    public int userId;
    /**
     * Primary key; PlayStateChapterByUserDao overwrites it with the SQLite rowId after an insert.
     */
    public long id;
    /**
     * Stored as a plain int; nothing here limits it to particular values.
     */
    public int isSeeFinish;

    public PlayStateChapterByUser(int dicCodeId, int courseId, int userId,
            long id, int isSeeFinish) {
        this.dicCodeId = dicCodeId;
        this.courseId = courseId;
        this.userId = userId;
        this.id = id;
        this.isSeeFinish = isSeeFinish;
    }

    /**
     * Leaves every field at 0, including id.
     */
    public PlayStateChapterByUser() {
    }

    public int getDicCodeId() {
        return this.dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsSeeFinish() {
        return this.isSeeFinish;
    }

    public void setIsSeeFinish(int isSeeFinish) {
        this.isSeeFinish = isSeeFinish;
    }
}
